/*
 * Builds a wrapper from platform insets that keeps none of their values.
 */
package unnamed;

import android.view.WindowInsets;

/** Window insets as the app's code sees them, wrapping the platform insets. */
public final class WindowInsetsCompat {
  private WindowInsetsCompat() {}

  public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
    // Called only for its null check: a null insets throws NullPointerException.
    insets.getClass();
    return new WindowInsetsCompat();
  }
}
