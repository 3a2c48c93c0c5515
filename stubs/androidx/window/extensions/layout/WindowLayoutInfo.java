// Stand-in for androidx.window.extensions' WindowLayoutInfo (Google's androidx repository is not
// reachable): the layout of a window, as a list of display features.
package androidx.window.extensions.layout;

import java.util.List;

public class WindowLayoutInfo {
  private final List<Object> displayFeatures;

  public WindowLayoutInfo(List<Object> displayFeatures) {
    this.displayFeatures = displayFeatures;
  }

  public List<Object> getDisplayFeatures() {
    return displayFeatures;
  }
}
