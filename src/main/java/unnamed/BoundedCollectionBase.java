/*
 * Wraps each given continuation in a new CancellableContinuation; the constructor keeps no state.
 */
package unnamed;

public class BoundedCollectionBase {
  public BoundedCollectionBase(int capacity) {
  }

  /** A fresh one each time: no continuation here is reused across suspensions. */
  public static CancellableContinuation getOrCreateCancellable(Continuation continuation) {
    return new CancellableContinuation(continuation);
  }
}
