/*
 * A callback that takes a reply as a ByteBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryReply {
  void reply(ByteBuffer reply);
}
