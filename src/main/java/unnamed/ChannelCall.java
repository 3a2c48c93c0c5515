/*
 * Represents either a channel call or a call handler, with kind choosing which fields the
 * constructor fills: method and arguments, the channel target, or handler and sink. onMethodCall
 * passes each call on to handler once it is set.
 */
package unnamed;

/**
 * Kind 0 is an incoming call (method name, arguments). Kind 1 holds a method channel (target) and
 * forwards its calls to handler. Kind 11 is an open dialog: handler gets the activity result and
 * sink answers the call when the dialog is dropped.
 */
public final class ChannelCall extends MethodCall implements MethodCallHandler {
  public final byte kind;
  public Object target;
  public Object handler;

  public ChannelCall(Object first, Object second, byte k, boolean b) {
    this.kind = k;
    switch (k) {
      case 0:
        this.method = first;
        this.arguments = second;
        break;
      case 1:
        this.target = first;
        ((MethodChannelWrapper) first).setMethodCallHandler(this);
        break;
      default:
        this.handler = first;
        this.sink = second;
    }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) throws Exception {
    // Calls that arrive before a handler is set are not implemented yet.
    if (handler == null) {
      result.notImplemented();
    } else {
      ((MethodCallHandler) handler).onMethodCall(call, result);
    }
  }
}
