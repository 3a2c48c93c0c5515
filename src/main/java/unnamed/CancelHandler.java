package unnamed;

public class CancelHandler implements ResultSink {
  protected CancelHandler() {
  }

  public CancelHandler(MethodResult result, byte k) {
  }

  public void onCancelled(ChannelSegment segment, int index) {
  }

  @Override
  public Object execute() {
    throw new UnsupportedOperationException("TODO");
  }
}
