/*
 * Send and close take this channel's monitor for every cell and counter change. A send claims the
 * next sender index and walks sendSegment forward to the cell; it either leaves the element there
 * or takes out a waiting receiver. Receivers claim indices through the public field updaters, find
 * their segment with findSegment and settle their cell with updateCell. A waiter taken from a
 * cell, by send or by close, is resumed only after the monitor is released, because resuming runs
 * the receiver's code. Cancelled waiters leave a CANCELLED mark that send passes over, so no
 * element is lost to them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * An unlimited buffered channel whose cells live in a linked list of segments. Sender index s and
 * receiver index r both map to segment index / SEGMENT_SIZE, cell index % SEGMENT_SIZE; a cell holds
 * either a sent element or a waiting receiver (a ChannelIteratorImpl). Receivers claim their index
 * without the lock (ChannelIteratorImpl bumps the counter itself); everything touching cells,
 * senders or the closed state holds this channel's monitor, so no cell is seen half-updated.
 */
public final class BufferedChannel {
  /**
   * The field updaters let code outside this class advance receiveSegment and receivers atomically
   * without the monitor.
   */
  public static final AtomicReferenceFieldUpdater RECEIVE_SEGMENT_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, ChannelSegment.class, "receiveSegment");
  public static final AtomicLongFieldUpdater RECEIVERS_COUNTER_UPDATER =
      AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "receivers");
  /**
   * The raw offset of receivers, computed once when the class loads; a lookup failure is rethrown
   * unchecked and fails class initialisation.
   */
  public static final long RECEIVERS_COUNTER_OFFSET = receiversOffset();

  /** The segment receivers start looking from; only moves forward. */
  public volatile ChannelSegment receiveSegment;
  public volatile long receivers;
  volatile long senders;
  /**
   * Read and written only under the monitor; it moves forward because sender indices only grow.
   */
  ChannelSegment sendSegment;
  volatile boolean closed;
  Throwable cause;

  public BufferedChannel() {
    // Senders and receivers both start at segment 0.
    receiveSegment = sendSegment = new ChannelSegment(this, 0);
  }

  /**
   * For receive, closed means no element is left for a receiver at counterWord: every index below
   * senders was claimed already, and no sender can come after close.
   */
  public boolean isClosed(long counterWord, boolean forReceive) {
    // For example, closed with senders at 5: a receiver at index 3 is not told closed (that cell
    // was sent to), while one at index 5 is. For sending, the flag alone decides.
    return closed && (!forReceive || counterWord >= senders);
  }

  /** Null for a close without a cause. */
  public Throwable closeCause() {
    return cause;
  }

  /** Creates the missing segments up to id, so there is always one; receiveSegment follows. */
  public synchronized ChannelSegment findSegment(long id, ChannelSegment start) {
    // walk never goes backward, so a start already past id comes back unchanged, with an id above
    // the one asked for.
    ChannelSegment s = walk(id, start);
    if (receiveSegment.id < s.id) {
      receiveSegment = s;
    }
    return s;
  }

  /**
   * Takes the element of cell r (emptying it), or answers SUSPEND when there is none yet and no
   * waiter is given, or stores the waiter for a later send (SUCCESS). RETRY when the channel closed
   * and no sender reached r: the caller then finds the channel closed.
   */
  public synchronized Object updateCell(ChannelSegment segment, int index, long r, Object waiter) {
    // The element is checked first, so a value sent before close is still delivered to its
    // receiver.
    Object cell = segment.cells[index];
    if (cell != null) {
      segment.cells[index] = null;
      return cell;
    }
    // r >= senders means no sender claimed r before close, and none can now.
    if (closed && r >= senders) {
      return ChannelConstants.RETRY;
    }
    if (waiter == null) {
      return ChannelConstants.SUSPEND;
    }
    // The waiter waits in the cell until a send claims index r or close collects it.
    segment.cells[index] = waiter;
    return ChannelConstants.SUCCESS;
  }

  public long getSendersCounter() {
    return senders;
  }

  /** Buffers the element, or hands it to the receiver waiting in its cell. */
  public void send(Object element) {
    while (true) {
      ChannelIteratorImpl waiter;
      synchronized (this) {
        if (closed) {
          throw new IllegalStateException("Channel was closed", cause);
        }
        // Post-increment: this send owns index s, and the next send gets s + 1 even if this one
        // skips its cell.
        long s = senders++;
        ChannelSegment segment = sendSegment = walk(s / ChannelConstants.SEGMENT_SIZE, sendSegment);
        int i = (int) (s % ChannelConstants.SEGMENT_SIZE);
        Object cell = segment.cells[i];
        if (cell == null) {
          segment.cells[i] = element;
          return;
        }
        // The cell is emptied in both cases, so the index is used up either way; a skipped index
        // is never refilled.
        segment.cells[i] = null;
        // A cancelled receiver's cell is passed over: the element goes to the next index.
        if (cell == ChannelConstants.CANCELLED) {
          continue;
        }
        waiter = (ChannelIteratorImpl) cell;
      }
      // Resumed outside the lock, since resuming runs the receiver's caller.
      CancellableContinuation cont = waiter.continuation;
      // The element is stored before the resume, so the receiver finds it in result when it wakes.
      waiter.result = element;
      waiter.continuation = null;
      // On success tryResume returns the waiter's non-null marker; null means the receiver
      // completed first (cancelled), and the loop claims a new index, keeping the element.
      if (cont.tryResume(true, cont.marker, null) != null) {
        return;
      }
      // The receiver was cancelled after it was taken from the cell: try the next index.
    }
  }

  /**
   * Closes the channel (a second close is ignored). Elements already sent are still received;
   * receivers waiting past the last sent index get false, or the cause as a failure.
   */
  public void close(Throwable cause) {
    // Collected under the lock and resumed after it, like send's resume.
    ArrayList waiters = new ArrayList();
    synchronized (this) {
      if (closed) {
        return;
      }
      this.cause = cause;
      closed = true;
      // Starting at sendSegment covers every index at or above senders: earlier segments hold only
      // smaller indices, and segments receivers added ahead are reached through next.
      for (ChannelSegment s = sendSegment; s != null; s = s.next) {
        for (int i = 0; i < ChannelConstants.SEGMENT_SIZE; i++) {
          // Below senders a cell holds an element, which may itself be an iterator.
          if (s.id * ChannelConstants.SEGMENT_SIZE + i >= senders && s.cells[i] instanceof ChannelIteratorImpl) {
            waiters.add(s.cells[i]);
            s.cells[i] = null;
          }
        }
      }
    }
    for (Object o : waiters) {
      ChannelIteratorImpl waiter = (ChannelIteratorImpl) o;
      CancellableContinuation cont = waiter.continuation;
      waiter.continuation = null;
      waiter.result = ChannelConstants.CLOSED;
      // Without a cause the waiter gets false (nothing more to receive); with one it gets a
      // ResultFailure, which getResult throws.
      cont.resumeWith(cause == null ? (Object) false : new ResultFailure(cause));
    }
  }

  /**
   * Appends missing segments as it goes; in this class it runs only under the monitor, from send
   * and findSegment.
   */
  private static ChannelSegment walk(long id, ChannelSegment s) {
    while (s.id < id) {
      if (s.next == null) {
        s.next = new ChannelSegment(s.channel, s.id + 1);
      }
      s = s.next;
    }
    return s;
  }

  private static long receiversOffset() {
    try {
      return Unsafes.UNSAFE.objectFieldOffset(BufferedChannel.class.getDeclaredField("receivers"));
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
