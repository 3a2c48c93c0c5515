package unnamed;

public class BoundedCollectionBase {
  public BoundedCollectionBase(int capacity) {
  }

  public static CancellableContinuation getOrCreateCancellable(Continuation continuation) {
    throw new UnsupportedOperationException("TODO");
  }
}
