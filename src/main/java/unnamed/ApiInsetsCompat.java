package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class ApiInsetsCompat extends CompatWindowInsets {
  public static final int zero;

  static {
    zero = 0;
    WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED);
  }

  public ApiInsetsCompat(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
    super(windowInsetsCompat, windowInsets);
  }

  @Override
  public boolean isVisible(int int0) {
    WindowInsets windowInsets = insets;
    // Compat type bits are mapped to platform inset types before the platform insets are asked.
    int platformType = InsetTypeMapper.toPlatformType(int0);
    return windowInsets.isVisible(platformType);
  }

  @Override
  public final void onViewDetached(View view) {
  }
}
