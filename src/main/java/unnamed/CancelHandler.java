/*
 * A ResultSink whose execute() answers a photo call by kind. It reports an empty pick or capture,
 * so a dropped dialog ends the Dart call the same way a cancelled one does. The protected
 * constructor leaves result null and kind -1 for the waiter subclass, which works through
 * onCancelled instead.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Two roles under one name. Made with (result, kind) it is a photo dialog's dispose action: run
 * when the pending pick (kind 0) or capture (kind 1) is dropped without an activity result, it
 * answers the call as a cancelled dialog does, so the Dart side never waits forever. Subclassed
 * (ChannelIteratorImpl) it is a coroutine waiter whose onCancelled the subclass overrides.
 */
public class CancelHandler implements ResultSink {
  public final MethodResult result;
  public final byte kind;

  /** For waiters: they have no call to answer. */
  protected CancelHandler() {
    this.result = null;
    this.kind = -1;
  }

  public CancelHandler(MethodResult result, byte k) {
    this.result = result;
    this.kind = k;
  }

  /** A waiter's cell was cancelled; the waiter subclass decides what follows. */
  public void onCancelled(ChannelSegment segment, int index) {
  }

  @Override
  public Object execute() {
    // Kind 0 answers an empty list; every other kind answers null.
    switch (kind) {
      case 0:
        // A dropped pick picked nothing: the same empty list PickCallback gives for a cancel.
        result.success(new ArrayList());
        break;
      default:
        // A dropped capture took no photo: the same null PickCallback gives for a cancel.
        result.success(null);
    }
    return null;
  }
}
