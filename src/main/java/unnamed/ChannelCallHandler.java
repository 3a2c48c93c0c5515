/*
 * Lets implementers take a ChannelCall directly; the default bridge casts every MethodCall, so any
 * other kind of call throws ClassCastException.
 */
package unnamed;

/** A handler that takes the call as the ChannelCall every incoming call is. */
public interface ChannelCallHandler extends MethodCallHandler {
  void onMethodCall(ChannelCall call, MethodResult result) throws Exception;

  @Override
  default void onMethodCall(MethodCall call, MethodResult result) throws Exception {
    onMethodCall((ChannelCall) call, result);
  }
}
