/*
 * Writes warnings and errors to Android's log under the fixed tag "unnamed".
 */
package unnamed;

import android.util.Log;

/** Logs and returns; callers decide what follows. */
public abstract class Logger {
  public static void warn(String message) {
    Log.w("unnamed", message);
  }

  public static void error(String message) {
    Log.e("unnamed", message);
  }
}
