/*
 * Ends a call with a value, an error, or not implemented.
 */
package unnamed;

/** Replies to one channel call, once. */
public interface MethodResult {
  void success(Object result);

  void error(String code, String message, Object details);

  void notImplemented();
}
