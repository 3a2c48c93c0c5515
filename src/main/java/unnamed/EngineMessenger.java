/*
 * Names what a channel needs from its messenger: sending bytes, and registering one handler per
 * channel.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Sends messages to the Dart side and routes the ones that come back to their channels. */
public interface EngineMessenger {
  void send(String channel, ByteBuffer message);

  void setMessageHandler(String channel, MethodChannelWrapper handler);
}
