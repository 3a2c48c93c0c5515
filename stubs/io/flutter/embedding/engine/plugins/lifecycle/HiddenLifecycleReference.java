// Stand-in for the Flutter engine's HiddenLifecycleReference (the engine is not on Maven Central):
// it only carries the activity's lifecycle to plug-ins, and nothing here reads it back.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public class HiddenLifecycleReference {
  public HiddenLifecycleReference(Lifecycle lifecycle) {}
}
