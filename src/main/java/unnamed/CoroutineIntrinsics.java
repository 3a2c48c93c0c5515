/*
 * Holds a coroutine helper whose intercepted step hands back the same continuation object.
 */
package unnamed;

public abstract class CoroutineIntrinsics {
  /** There is no dispatcher here, so a continuation is resumed on the resuming thread as it is. */
  public static Continuation intercepted(Continuation continuation) {
    return continuation;
  }
}
