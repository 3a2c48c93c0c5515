/*
 * Encodes each message with the given codec and hands the bytes to the messenger under the
 * channel's name. The two-argument send passes no reply handler.
 */
package unnamed;

/** A basic message channel: whole messages in the codec, with no method envelope. */
public final class BasicChannel {
  public final EngineMessenger messenger;
  public final String name;
  public final TextPaintFactory codec;

  public BasicChannel(EngineMessenger messenger, String name, TextPaintFactory codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public void send(Object message) {
    messenger.send(name, codec.encodeMessage(message));
  }
}
