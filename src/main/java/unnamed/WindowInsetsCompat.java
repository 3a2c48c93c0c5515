package unnamed;

import android.view.WindowInsets;

/** Window insets as the app's code sees them, wrapping the platform insets. */
public final class WindowInsetsCompat {
  public final WindowInsets insets;

  private WindowInsetsCompat(WindowInsets insets) {
    this.insets = insets;
  }

  public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
    insets.getClass();
    return new WindowInsetsCompat(insets);
  }
}
