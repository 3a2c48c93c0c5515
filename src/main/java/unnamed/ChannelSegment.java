package unnamed;

public final class ChannelSegment {
  public long id;

  public void release() {
  }
}
