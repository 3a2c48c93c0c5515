/*
 * Wraps one platform WindowInsets for the compat API; subclasses answer queries from it. The
 * compat object passed in is not kept.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** The API-level part behind a WindowInsetsCompat: answers from the platform insets. */
public abstract class CompatWindowInsets {
  public final WindowInsets insets;

  public CompatWindowInsets(WindowInsetsCompat compat, WindowInsets insets) {
    this.insets = insets;
  }

  /** Whether every inset type in the compat type mask is visible. */
  public abstract boolean isVisible(int typeMask);

  /**
   * Does nothing by default; subclasses may override it.
   */
  public void onViewDetached(View view) {
  }
}
