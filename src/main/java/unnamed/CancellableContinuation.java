/*
 * A one-shot completion guarded by its own monitor: the first complete() stores the state, and
 * later attempts return false. Two orders can happen. If getResult() runs first, it marks the
 * continuation suspended, and complete then resumes the delegate with the value once the lock is
 * released. If complete() runs first, getResult() returns the value or throws its failure.
 * cancel() completes with a CancellationException failure and then marks the waiter's recorded
 * cell CANCELLED, so BufferedChannel.send passes over it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Completes once, with a Boolean or a ResultFailure. Completed before getResult(), the value comes
 * back from getResult() directly; after getResult() answered SUSPEND, the caller's continuation is
 * resumed with it instead.
 */
public final class CancellableContinuation {
  /** Handed back by a successful tryResume, so success is never null. */
  public final Object marker = new Object();
  final Continuation delegate;
  /** Null while active. */
  Object state;
  /**
   * Set only when getResult() returned SUSPEND; it tells complete() whether to resume the delegate
   * or to leave the value for getResult().
   */
  boolean suspended;
  /** The cell holding this waiter, emptied on cancel. */
  ChannelSegment segment;
  int index;

  CancellableContinuation(Continuation delegate) {
    this.delegate = delegate;
  }

  /**
   * Records where the waiter sits; cancel() reads this to mark the cell, and with nothing recorded
   * it marks nothing.
   */
  public synchronized void onCancelled(ChannelSegment segment, int index) {
    this.segment = segment;
    this.index = index;
  }

  public void resumeWith(Object value) {
    complete(value);
  }

  /** Returns token, or null when already completed (cancelled, or resumed by someone else). */
  public Object tryResume(Boolean value, Object token, Object onCancellation) {
    // The token only tells success from failure; onCancellation is not used.
    return complete(value) ? token : null;
  }

  public void cancel() {
    // Already completed (resumed, closed or cancelled before): cancel does nothing and leaves the
    // cell as it is.
    if (!complete(new ResultFailure(new CancellationException()))) {
      return;
    }
    ChannelSegment s;
    synchronized (this) {
      s = segment;
    }
    if (s != null) {
      synchronized (s.channel) {
        // Null when a sender or close already took the waiter out.
        if (s.cells[index] != null) {
          // The CANCELLED mark makes send claim the next index instead of handing its element to
          // this waiter.
          s.cells[index] = ChannelConstants.CANCELLED;
        }
      }
    }
  }

  /** The value, the failure's exception thrown, or SUSPEND when not completed yet. */
  public Object getResult() {
    Object value;
    synchronized (this) {
      if (state == null) {
        // Checked under the same monitor complete() uses, so either this call sees the state or
        // complete() sees suspended; a value can never be missed by both.
        suspended = true;
        return ChannelConstants.SUSPEND;
      }
      value = state;
    }
    if (value instanceof ResultFailure) {
      // A failure, e.g. from close with a cause or from cancel(), reaches the caller as its
      // exception.
      throw sneakyThrow(((ResultFailure) value).exception);
    }
    return value;
  }

  private boolean complete(Object value) {
    boolean resume;
    synchronized (this) {
      if (state != null) {
        return false;
      }
      state = value;
      resume = suspended;
    }
    if (resume) {
      // Resumed outside the lock, because the delegate runs the caller's code.
      delegate.resumeWith(value);
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
