/*
 * Sets up the flutter/restoration method channel with the standard codec and routes its calls to a
 * handler that refers back to this object. restored starts false.
 */
package unnamed;

import java.util.HashMap;

public final class RestorationChannel {

    public RestorationChannel(EngineMessenger binaryMessenger) {
        MethodChannelWrapper methodChannel =
                new MethodChannelWrapper(
                        binaryMessenger,
                        "flutter/restoration",
                        StandardCodec.INSTANCE,
                        null);

        this.restored = false;

        ChannelHandlerRef handler = new ChannelHandlerRef(this, (byte) 25);

        this.channel = methodChannel;
        channel.setMethodCallHandler(handler);
    }

    /**
     * Example: any byte array yields a map of enabled set to true and data set to that same array,
     * stored by reference rather than copied.
     */
    public static HashMap buildRestorationMessage(byte[] restorationBytes) {
        HashMap message = new HashMap<>();
        message.put("enabled", Boolean.TRUE);
        message.put("data", restorationBytes);
        return message;
    }

    public final MethodChannelWrapper channel;

    public byte[] initialData;

    public MethodResult pendingResult;

    public boolean restored;
}
