// Stand-in for the Flutter engine's HiddenLifecycleReference (the engine is not on Maven Central):
// it is handed the activity's lifecycle, which nothing here reads back.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public class HiddenLifecycleReference {
  /**
   * Drops the lifecycle; the engine's class keeps it and returns it from getLifecycle.
   */
  public HiddenLifecycleReference(Lifecycle lifecycle) {}
}
