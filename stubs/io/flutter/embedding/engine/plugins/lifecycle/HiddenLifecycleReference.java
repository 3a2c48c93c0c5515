// Stand-in for the Flutter engine's HiddenLifecycleReference (the engine is not on Maven Central):
// it only carries the activity's lifecycle to plug-ins.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public class HiddenLifecycleReference {
  private final Lifecycle lifecycle;

  public HiddenLifecycleReference(Lifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  public Lifecycle getLifecycle() {
    return lifecycle;
  }
}
