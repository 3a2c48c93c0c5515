package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class BufferedChannel {
  public static final AtomicReferenceFieldUpdater RECEIVE_SEGMENT_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, Object.class, "receiveSegment");
  public static final AtomicLongFieldUpdater RECEIVERS_COUNTER_UPDATER =
      AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "receivers");
  public static final long RECEIVERS_COUNTER_OFFSET = 0;
  public volatile Object receiveSegment;
  public volatile long receivers;

  public boolean isClosed(long counter, boolean forReceive) {
    throw new UnsupportedOperationException("TODO");
  }

  public Throwable closeCause() {
    throw new UnsupportedOperationException("TODO");
  }

  public ChannelSegment findSegment(long id, ChannelSegment start) {
    throw new UnsupportedOperationException("TODO");
  }

  public Object updateCell(ChannelSegment segment, int index, long r, Object waiter) {
    throw new UnsupportedOperationException("TODO");
  }

  public long getSendersCounter() {
    throw new UnsupportedOperationException("TODO");
  }
}
