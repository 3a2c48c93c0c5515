package unnamed;

public final class CallbackAction implements ResultSink {
  public CallbackAction(Object a, Object b, byte k) {
  }

  @Override
  public Object execute() {
    throw new UnsupportedOperationException("TODO");
  }
}
