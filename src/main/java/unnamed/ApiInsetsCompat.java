/*
 * Answers insets visibility by translating the compat type mask into the platform inset type and
 * asking the wrapped platform insets; detaching a view does nothing here.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class ApiInsetsCompat extends CompatWindowInsets {
  static {
    WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED);
  }

  public ApiInsetsCompat(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
    super(windowInsetsCompat, windowInsets);
  }

  @Override
  public boolean isVisible(int typeMask) {
    return insets.isVisible(InsetTypeMapper.toPlatformType(typeMask));
  }

  @Override
  public final void onViewDetached(View view) {
  }
}
