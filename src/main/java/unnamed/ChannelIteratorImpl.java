/*
 * Receives the next element of a BufferedChannel for iteration and keeps it in result. Each
 * attempt claims a cell by atomically incrementing the channel's receivers counter, finds that
 * cell's segment and calls updateCell. An element ends the call at once, RETRY claims a fresh
 * cell, and SUSPEND repeats the claim with this iterator installed as the cell's waiter. While it
 * waits, continuation holds the suspended caller so onCancelled can pass cancellation of the cell
 * on to it.
 */
package unnamed;

/**
 * The channel's iterator implementation which is stored in the result field.
 *
 * This iterator stores the received element into the [result] field.
 * If the channel is already closed, it stores the [ChannelConstants.CLOSED] value into
 * the `result` field as the indicator.
 *
 * When the channel was closed with a cause, [hasNextSuspend] rethrows that cause;
 * otherwise it returns `false`.
 */
public final class ChannelIteratorImpl extends CancelHandler {

  public final BufferedChannel channel;

  /**
   * The result field which stores the currently received element. `result` is valid in three cases.
   *
   * (1) The value is [ChannelConstants.UNINITIALIZED] if hasNextSuspend() has not been invoked.
   * (2) The value is [ChannelConstants.CLOSED] if hasNextSuspend() was invoked and found the channel closed.
   * (3) Otherwise, the real element is stored in this field.
   */
  public Object result;

  public ChannelIteratorImpl(BufferedChannel channel) {
    this.channel = channel;
    this.result = ChannelConstants.UNINITIALIZED;
  }

  /**
   * The suspended caller of hasNextSuspend, set just before the iterator is offered to a cell as
   * its waiter and reset to null once an element or the closing is delivered.
   */
  public CancellableContinuation continuation;

  @Override
  public void onCancelled(ChannelSegment segment, int index) {
    // Reads the field once so the null check and the call see the same value.
    CancellableContinuation cont = continuation;
    if (cont != null) cont.onCancelled(segment, index);
  }

  public Object hasNextSuspend(Continuation continuation) {
    try {
      ChannelSegment segment = (ChannelSegment) BufferedChannel.RECEIVE_SEGMENT_UPDATER.get(channel);
      while (true) {
        // Closing is checked before every claim; a normal close answers false, and a close with a
        // cause throws that cause.
        if (channel.isClosed(Unsafes.UNSAFE.getLongVolatile(channel, BufferedChannel.RECEIVERS_COUNTER_OFFSET), true)) {
          result = ChannelConstants.CLOSED;
          Throwable abnormalCause = channel.closeCause();
          if (abnormalCause == null) {
            return false;
          }
          throw abnormalCause;
        }
        // getAndIncrement gives each receiver its own index r; the quotient by SEGMENT_SIZE names
        // the segment and the remainder the cell inside it.
        final long r = BufferedChannel.RECEIVERS_COUNTER_UPDATER.getAndIncrement(channel);
        long id = r / ChannelConstants.SEGMENT_SIZE;
        final int i = (int) (r % ChannelConstants.SEGMENT_SIZE);
        if (segment.id != id) {
          ChannelSegment found = channel.findSegment(id, segment);
          // No segment was found for this id, so the loop claims a new index instead of reusing
          // this one.
          if (found == null) {
            continue;
          }
          segment = found;
        }
        // No waiter is passed here, so this path treats SUCCESS as impossible.
        Object result = channel.updateCell(segment, i, r, null);
        if (result == ChannelConstants.SUCCESS) {
          Errors.fail("unreachable");
          return null;
        } else if (result == ChannelConstants.RETRY) {
          // The segment is released only when the senders counter has already passed r.
          if (r < channel.getSendersCounter()) {
            segment.release();
          }
          continue;
        } else if (result == ChannelConstants.SUSPEND) {
          CancellableContinuation cont = BoundedCollectionBase.getOrCreateCancellable(CoroutineIntrinsics.intercepted(continuation));
          resumed: {
            try {
              // Stored before the second updateCell so that a cancellation reaching the cell
              // already finds the continuation.
              this.continuation = cont;
              result = channel.updateCell(segment, i, r, this);
              // SUCCESS means the iterator now waits in the cell; the segment and index go to the
              // continuation for cancellation handling.
              if (result == ChannelConstants.SUCCESS) {
                onCancelled(segment, i);
              } else {
                Boolean hasNext;
                if (result == ChannelConstants.RETRY) {
                  if (r < channel.getSendersCounter()) {
                    segment.release();
                  }
                  // Restarts from the channel's current receive segment and repeats the claim
                  // loop, still offering this iterator as the waiter.
                  segment = (ChannelSegment) BufferedChannel.RECEIVE_SEGMENT_UPDATER.get(channel);
                  while (true) {
                    if (channel.isClosed(Unsafes.UNSAFE.getLongVolatile(channel, BufferedChannel.RECEIVERS_COUNTER_OFFSET), true)) {
                      // The channel closed while waiting, so the continuation is cleared and
                      // resumed with false, or with the close cause wrapped in ResultFailure.
                      CancellableContinuation waiting = this.continuation;
                      waiting.getClass();
                      this.continuation = null;
                      this.result = ChannelConstants.CLOSED;
                      Throwable abnormalCause = channel.closeCause();
                      if (abnormalCause == null) {
                        waiting.resumeWith(false);
                        break resumed;
                      }
                      waiting.resumeWith(new ResultFailure(abnormalCause));
                      break resumed;
                    }
                    final long r3 = BufferedChannel.RECEIVERS_COUNTER_UPDATER.getAndIncrement(channel);
                    long id3 = r3 / ChannelConstants.SEGMENT_SIZE;
                    final int i3 = (int) (r3 % ChannelConstants.SEGMENT_SIZE);
                    if (segment.id != id3) {
                      ChannelSegment found = channel.findSegment(id3, segment);
                      if (found == null) {
                        continue;
                      }
                      segment = found;
                    }
                    Object result3 = channel.updateCell(segment, i3, r3, this);
                    if (result3 == ChannelConstants.SUCCESS) {
                      onCancelled(segment, i3);
                      break resumed;
                    } else if (result3 == ChannelConstants.RETRY) {
                      if (r3 < channel.getSendersCounter()) {
                        segment.release();
                      }
                      continue;
                    } else if (result3 == ChannelConstants.SUSPEND) {
                      // With a waiter supplied, updateCell is not expected to answer SUSPEND
                      // again.
                      throw new IllegalStateException("unexpected");
                    } else {
                      segment.release();
                      this.result = result3;
                      this.continuation = null;
                      hasNext = true;
                      break;
                    }
                  }
                } else {
                  segment.release();
                  this.result = result;
                  this.continuation = null;
                  hasNext = true;
                }
                cont.tryResume(hasNext, cont.marker, null);
              }
            } catch (Throwable t) {
              // Any failure while registering cancels the continuation before the throwable
              // propagates.
              cont.cancel();
              throw t;
            }
          }
          return cont.getResult();
        } else {
          segment.release();
          this.result = result;
          return true;
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The unchecked cast lets any Throwable, checked ones included, leave a method that declares
   * none; the RuntimeException return type only lets callers write throw sneakyThrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
