/*
 * Translates compat inset type masks to platform masks bit by bit.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class InsetTypeMapper {
  /**
   * Maps compat type bits (1 statusBars, 2 navigationBars, 4 captionBar, 8 ime, 16 systemGestures,
   * 32 mandatorySystemGestures, 64 tappableElement, 128 displayCutout) to the platform's bits,
   * asked from the platform rather than assumed equal.
   */
  public static int toPlatformType(int compatTypeMask) {
    int[] platform = {
      WindowInsets.Type.statusBars(), WindowInsets.Type.navigationBars(),
      WindowInsets.Type.captionBar(), WindowInsets.Type.ime(), WindowInsets.Type.systemGestures(),
      WindowInsets.Type.mandatorySystemGestures(), WindowInsets.Type.tappableElement(),
      WindowInsets.Type.displayCutout()
    };
    int result = 0;
    for (int i = 0; i < platform.length; i++) {
      // Bit i of the compat mask selects platform[i], and bits above 7 are dropped. For example,
      // mask 9 (statusBars and ime) gives statusBars() | ime().
      if ((compatTypeMask & (1 << i)) != 0) {
        result |= platform[i];
      }
    }
    return result;
  }
}
