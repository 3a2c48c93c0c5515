/*
 * Holds sentinel objects that mean something only by reference identity, so they must be compared
 * with == and never swapped for equal copies.
 */
package unnamed;

/** Markers compared by identity, and the cell count of a ChannelSegment. */
public abstract class ChannelConstants {
  public static final Object UNINITIALIZED = new Object();
  public static final Object CLOSED = new Object();
  public static final Object SUCCESS = new Object();
  public static final Object RETRY = new Object();
  /** updateCell: nothing to receive yet; CancellableContinuation.getResult: the call suspended. */
  public static final Object SUSPEND = new Object();
  /** A cell whose waiting receiver was cancelled; senders pass over it. */
  public static final Object CANCELLED = new Object();
  /**
   * Each ChannelSegment's cells array is sized from this.
   */
  public static final int SEGMENT_SIZE = 32;
}
