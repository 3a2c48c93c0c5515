package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsCompat {
  public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
    throw new UnsupportedOperationException("TODO");
  }
}
