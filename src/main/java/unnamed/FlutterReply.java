/*
 * Answers a Flutter platform message at most once: the reply goes to FlutterJNI under replyId, a
 * null buffer as an empty response, and a second call fails instead of sending.
 */
package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FlutterReply implements BinaryReply {

  public final AtomicBoolean replied = new AtomicBoolean(false);
  public final FlutterJNI jni;
  public final int replyId;

  public FlutterReply(FlutterJNI flutterJni, int replyId) {
    this.jni = flutterJni;
    this.replyId = replyId;
  }

  @Override
  public void reply(ByteBuffer reply) {
    // getAndSet checks and marks in one atomic step.
    if (!this.replied.getAndSet(true)) {
      if (reply == null) {
        jni.invokePlatformMessageEmptyResponseCallback(replyId);
      } else jni.invokePlatformMessageResponseCallback(replyId, reply, reply.position());
    } else Errors.fail("Reply already submitted");
  }
}
