// Stand-in for the Flutter engine's accessibility bridge, which is not on Maven Central. Only its
// name is used here.
package io.flutter.view;

/**
 * Has no members, unlike the engine's class.
 */
public class AccessibilityBridge {
}
