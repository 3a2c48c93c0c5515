package unnamed;

public final class SystemChannels {

    /**
     * Each constructor binds one channel, "flutter/system" or "flutter/keyevent", with the same
     * codec.
     */
    public SystemChannels(EngineMessenger config) {
        channel = new BasicChannel(config, "flutter/system", TextPaintFactory.codec);
    }

    public SystemChannels(BinaryMessengerAlt config) {
        channel = new BasicChannel(config, "flutter/keyevent", TextPaintFactory.codec);
    }

    public final BasicChannel channel;
}
