package unnamed;

public final class ChannelResultAdapter implements ResultCallback {
  public ChannelResultAdapter(MethodResult result, byte k) {
  }

  @Override
  public Object onWindowLayoutChanged(Object value) {
    throw new UnsupportedOperationException("TODO");
  }
}
