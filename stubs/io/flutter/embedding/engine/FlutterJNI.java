// Stand-in for the Flutter engine's FlutterJNI (the engine and its Dart UI cannot be had here).
// It plays the engine's side of platform messages: handlePlatformMessage delivers a message from
// the Dart side to the registered handler, the replies come back through the two response
// callbacks, and dispatchPlatformMessage takes what Java sends to Dart. Both are kept as bytes.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.PlatformMessageHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlutterJNI {
  /** An empty reply is kept as an empty array. */
  public final Map<Integer, byte[]> replies = new ConcurrentHashMap<>();
  /** Each message sent to Dart as {channel, bytes}. */
  public final List<Object[]> sentToDart = new ArrayList<>();
  private PlatformMessageHandler handler;
  private int nextReplyId = 1;

  public void setPlatformMessageHandler(PlatformMessageHandler handler) {
    this.handler = handler;
  }

  /** Sends a message from the Dart side and returns the id that its reply will carry. */
  public int handlePlatformMessage(String channel, byte[] message) {
    int replyId = nextReplyId++;
    ByteBuffer buffer = ByteBuffer.allocateDirect(message.length);
    buffer.put(message).flip();
    handler.handleMessageFromDart(channel, buffer, replyId);
    return replyId;
  }

  public void invokePlatformMessageEmptyResponseCallback(int replyId) {
    replies.put(replyId, new byte[0]);
  }

  public void invokePlatformMessageResponseCallback(int replyId, ByteBuffer reply, int position) {
    replies.put(replyId, copy(reply, position));
  }

  /**
   * Records the channel and the bytes before position instead of passing them to the engine, and
   * ignores responseId, so no reply from Dart ever arrives for it.
   */
  public synchronized void dispatchPlatformMessage(String channel, ByteBuffer message, int position, int responseId) {
    sentToDart.add(new Object[] {channel, copy(message, position)});
  }

  private static byte[] copy(ByteBuffer buffer, int size) {
    byte[] bytes = new byte[size];
    ByteBuffer view = buffer.duplicate();
    view.position(0);
    view.get(bytes);
    return bytes;
  }
}
