package unnamed;

public final class ResultRunnable implements Runnable {
  public ResultRunnable(ResultSink op, PhotosChannel channel, MethodResult result, byte k) {
  }

  @Override
  public void run() {
    throw new UnsupportedOperationException("TODO");
  }
}
