/*
 * A mutable call record whose fields are public, so subclasses such as ChannelCall fill them
 * directly.
 */
package unnamed;

import java.util.Map;

/** An incoming channel call: the method name and its arguments. */
public class MethodCall {
  public Object method;
  public Object arguments;
  /** The action that ends the call when it is dropped without a result (a ResultSink). */
  public Object sink;

  /** Returns the named argument, or null when the arguments are not a map or lack the key. */
  public Object argument(String key) {
    // Arguments of any other type, such as a list or a plain value, give null for every key.
    return arguments instanceof Map ? ((Map) arguments).get(key) : null;
  }
}
