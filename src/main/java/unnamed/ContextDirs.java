/*
 * Returns the external media directories Android reports for the given Context.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public abstract class ContextDirs {

  public static File[] externalMediaDirs(Context context) {
    return context.getExternalMediaDirs();
  }
}
