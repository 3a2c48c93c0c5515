package unnamed;

public abstract class WindowLayoutConsumerBase {
  public final Object sink;

  public WindowLayoutConsumerBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
    this.sink = receiver;
  }
}
