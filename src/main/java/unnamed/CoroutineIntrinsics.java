package unnamed;

public abstract class CoroutineIntrinsics {
  public static Continuation intercepted(Continuation continuation) {
    return continuation;
  }
}
