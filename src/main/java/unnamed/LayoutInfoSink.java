/*
 * A one-method callback fed with WindowLayoutInfo updates from window extensions.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

/** Receives each new window layout. */
public interface LayoutInfoSink {
  void accept(WindowLayoutInfo info);
}
