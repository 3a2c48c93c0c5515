/*
 * Tests ChannelIteratorImpl over a BufferedChannel by calling hasNextSuspend directly. Each call
 * returns true, returns false, throws the close cause, or returns SUSPEND after keeping caller to
 * resume later. result holds the element received or CLOSED. caller records every resumption value
 * in resumed.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ChannelIteratorTest {
  final BufferedChannel ch = new BufferedChannel();
  final ChannelIteratorImpl it = new ChannelIteratorImpl(ch);
  final ArrayList resumed = new ArrayList();
  final Continuation caller = resumed::add;

  @Test
  public void sentElementsComeInOrderThenFalseOnClose() {
    // 40 elements are more than one 32-cell segment holds, so the reads cross a segment boundary.
    for (int i = 0; i < 40; i++) ch.send(i);
    ch.close(null);
    for (int i = 0; i < 40; i++) {
      assertEquals(true, it.hasNextSuspend(caller));
      assertEquals(i, it.result);
    }
    assertEquals(false, it.hasNextSuspend(caller));
    assertSame(ChannelConstants.CLOSED, it.result);
  }

  @Test
  public void closeCauseIsRethrownAfterTheSentElements() {
    IOException cause = new IOException("gone");
    ch.send("a");
    ch.close(cause);
    assertEquals(true, it.hasNextSuspend(caller));
    try {
      // The one sent element comes first; only the next call throws the cause itself, not a
      // wrapper.
      it.hasNextSuspend(caller);
      fail();
    } catch (Exception e) {
      assertSame(cause, e);
    }
    assertSame(ChannelConstants.CLOSED, it.result);
  }

  @Test
  public void suspendedReceiverIsResumedBySendAndCloseAcrossSegments() {
    // 31 send-and-receive pairs use up indices 0 to 30.
    for (int i = 0; i < 31; i++) {
      ch.send(i);
      it.hasNextSuspend(caller);
    }
    // Index 31 is the last cell of segment 0, 32 the first of segment 1 (created by the receiver).
    for (String late : new String[] {"x", "y"}) {
      assertSame(ChannelConstants.SUSPEND, it.hasNextSuspend(caller));
      // The send resumes the waiting caller with true and leaves the element in result.
      ch.send(late);
      assertEquals(late, it.result);
    }
    assertSame(ChannelConstants.SUSPEND, it.hasNextSuspend(caller));
    ch.close(null);
    // Two sends and a close resume the caller three times: true, true, then false.
    assertEquals(Arrays.asList(true, true, false), resumed);
    assertSame(ChannelConstants.CLOSED, it.result);
    // The stored continuation is cleared once it has been resumed.
    assertNull(it.continuation);
  }

  @Test
  public void suspendedReceiverGetsTheCloseCause() {
    IOException cause = new IOException("gone");
    assertSame(ChannelConstants.SUSPEND, it.hasNextSuspend(caller));
    ch.close(cause);
    // A suspended caller gets the cause wrapped in a ResultFailure rather than thrown.
    assertSame(cause, ((ResultFailure) resumed.get(0)).exception);
  }
}
