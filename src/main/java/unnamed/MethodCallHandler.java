/*
 * Handles one decoded call and answers it through result.
 */
package unnamed;

public interface MethodCallHandler {
  void onMethodCall(MethodCall call, MethodResult result) throws Exception;
}
