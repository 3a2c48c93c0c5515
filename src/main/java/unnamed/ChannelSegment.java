/*
 * Holds one fixed block of cells for a BufferedChannel, named by id and chained to the next block
 * through next.
 */
package unnamed;

/** SEGMENT_SIZE cells of a BufferedChannel, guarded by that channel's monitor. */
public final class ChannelSegment {
  public final BufferedChannel channel;
  public final long id;
  /**
   * Indexed by a cell's position within the segment, 0 to 31.
   */
  final Object[] cells = new Object[ChannelConstants.SEGMENT_SIZE];
  ChannelSegment next;

  ChannelSegment(BufferedChannel channel, long id) {
    this.channel = channel;
    this.id = id;
  }

  /**
   * Nothing to free here: updateCell already emptied the cell, and a segment both counters have
   * passed is no longer reachable from the channel.
   */
  public void release() {
  }
}
