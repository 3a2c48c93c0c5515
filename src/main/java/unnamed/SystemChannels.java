/*
 * Builds one BasicChannel with the shared TextPaintFactory codec: flutter/system for an
 * EngineMessenger, or flutter/keyevent for a BinaryMessengerAlt.
 */
package unnamed;

public final class SystemChannels {

    public SystemChannels(EngineMessenger messenger) {
        channel = new BasicChannel(messenger, "flutter/system", TextPaintFactory.codec);
    }

    public SystemChannels(BinaryMessengerAlt messenger) {
        channel = new BasicChannel(messenger, "flutter/keyevent", TextPaintFactory.codec);
    }

    public final BasicChannel channel;
}
