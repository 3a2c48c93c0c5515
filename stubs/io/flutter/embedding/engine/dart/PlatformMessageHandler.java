// Stand-in for the Flutter engine's PlatformMessageHandler (the engine is not on Maven Central):
// what FlutterJNI calls with each message that the Dart side sends.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;

public interface PlatformMessageHandler {
  void handleMessageFromDart(String channel, ByteBuffer message, int replyId);
}
