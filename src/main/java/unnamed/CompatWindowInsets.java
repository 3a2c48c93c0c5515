package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class CompatWindowInsets {
  public final WindowInsets insets;

  public CompatWindowInsets(WindowInsetsCompat compat, WindowInsets insets) {
    this.insets = insets;
  }

  public boolean isVisible(int typeMask) {
    throw new UnsupportedOperationException("TODO");
  }

  public void onViewDetached(View view) {
  }
}
