/*
 * Contract for disposal, bridge attachment, feature queries and action dispatch on accessibility.
 */
package unnamed;

public interface AccessibilityCallbacks {
  void dispose();

  void attachBridge(io.flutter.view.AccessibilityBridge bridge);

  boolean hasFeature(int feature);

  void performAction(int action);
}
