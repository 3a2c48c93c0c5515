/*
 * Has two uses, chosen by constructor. As a channel, it registers with the messenger under its
 * name, encodes and sends outgoing calls, and decodes incoming ones for the handler, encoding the
 * answer into the reply. As a storage view, get and removeAt treat the ArrayMapStorage array as
 * slots taken in pairs.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * A named method channel on a messenger, or, made from an ArrayMapStorage, the collection view
 * that ArrayMapEntryIterator walks.
 */
public final class MethodChannelWrapper {
  public final EngineMessenger messenger;
  public final String name;
  public final StandardCodec codec;
  public final Object storage;
  public MethodCallHandler handler;

  public MethodChannelWrapper(EngineMessenger messenger, String name) {
    this(messenger, name, StandardCodec.INSTANCE, null);
  }

  public MethodChannelWrapper(EngineMessenger messenger, String name, StandardCodec codec, Object taskQueue) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
    this.storage = null;
  }

  public MethodChannelWrapper(ArrayMapStorage storage) {
    this.messenger = null;
    this.name = null;
    this.codec = null;
    this.storage = storage;
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    this.handler = handler;
    // Passing null unregisters the channel, so its later messages get the empty reply.
    messenger.setMessageHandler(name, handler == null ? null : this);
  }

  /** Sends a call to the Dart side; no answer is awaited. */
  public void invokeMethod(String method, Object arguments, Object callback) {
    messenger.send(name, codec.encodeMethodCall(method, arguments));
  }

  /** Decodes a call from the Dart side and answers it through reply exactly once. */
  public void onMessage(ByteBuffer message, final BinaryReply reply) {
    MethodResult result =
        new MethodResult() {
          @Override
          public void success(Object value) {
            reply.reply(codec.encodeSuccessEnvelope(value));
          }

          @Override
          public void error(String code, String message, Object details) {
            reply.reply(codec.encodeErrorEnvelope(code, message, details));
          }

          @Override
          public void notImplemented() {
            reply.reply(null);
          }
        };
    try {
      // Any exception from decoding or from the handler becomes an "error" reply carrying the
      // exception's text.
      handler.onMethodCall(codec.decodeMethodCall(message), result);
    } catch (Exception e) {
      result.error("error", e.toString(), null);
    }
  }

  public Object get(int index, int which) {
    // Entry index owns slots 2*index and 2*index + 1, and which (0 or 1) picks between them; for
    // example, index 3 with which 1 reads slot 7.
    return ((ArrayMapStorage) storage).array[(index << 1) + which];
  }

  /** Removes entry index; later entries move down one slot. */
  public void removeAt(int index) {
    ArrayMapStorage map = (ArrayMapStorage) storage;
    Object[] array = map.array;
    int size = map.size;
    // Shifts the pairs after index down by one pair. With size 4 and index 1, slots 4 to 7 move to
    // 2 to 5, and slots 6 and 7 are then cleared.
    System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
    array[(size << 1) - 2] = null;
    array[(size << 1) - 1] = null;
    map.size = size - 1;
  }
}
