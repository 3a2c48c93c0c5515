package unnamed;

public final class SmsInboxReader implements Runnable {
  public SmsInboxReader(SmsPermissionHandler handler, long sinceMs, int limit, MethodResult result) {
  }

  @Override
  public void run() {
    throw new UnsupportedOperationException("TODO");
  }
}
