/*
 * A single static lookup of the extension level for R, so it needs no instance of this abstract
 * class.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

/** The SDK extension level for R, which tells whether the system photo picker exists on 30-32. */
public abstract class SdkExtensionChecker {
  public static int extensionVersion() {
    // Callers ask only from API 30 on, where SdkExtensions exists.
    return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
  }
}
