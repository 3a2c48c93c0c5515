// Stand-in for an obfuscated class of the Flutter engine's view package (the accessibility
// bridge), which is not on Maven Central. Only its name is used here.
package io.flutter.view;

public class b {
}
