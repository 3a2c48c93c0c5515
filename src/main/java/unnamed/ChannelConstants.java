package unnamed;

public abstract class ChannelConstants {
  public static final Object UNINITIALIZED = new Object();
  public static final Object CLOSED = new Object();
  public static final Object SUCCESS = new Object();
  public static final Object RETRY = new Object();
  public static final Object SUSPEND = new Object();
  public static final int SEGMENT_SIZE = 32;
}
