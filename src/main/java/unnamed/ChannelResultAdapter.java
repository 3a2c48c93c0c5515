/*
 * Turns a failure value into a "noActivity" error on the held result, with the value's toString as
 * the message.
 */
package unnamed;

/** Kind 1: reports a failed camera launch through result, as the pick's launch failure is. */
public final class ChannelResultAdapter implements ResultCallback {
  public final MethodResult result;
  public final byte kind;

  public ChannelResultAdapter(MethodResult result, byte k) {
    this.result = result;
    this.kind = k;
  }

  @Override
  public Object invoke(Object value) {
    result.error("noActivity", value.toString(), null);
    return null;
  }
}
