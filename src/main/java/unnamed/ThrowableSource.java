package unnamed;

public final class ThrowableSource implements ResultSink {
  public ThrowableSource(Object x, byte k) {
  }

  @Override
  public Object execute() {
    throw new UnsupportedOperationException("TODO");
  }
}
