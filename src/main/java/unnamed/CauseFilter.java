package unnamed;

public final class CauseFilter implements ResultCallback {
  public CauseFilter(byte k) {
  }

  @Override
  public Object onWindowLayoutChanged(Object value) {
    throw new UnsupportedOperationException("TODO");
  }
}
