package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;

public interface LayoutInfoSink {
  void accept(WindowLayoutInfo info);
}
