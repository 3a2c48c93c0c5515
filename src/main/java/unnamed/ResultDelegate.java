/*
 * A HashMap keyed by request code; MainActivityTest stores ResultCallback values under Integer
 * keys.
 */
package unnamed;

import java.util.HashMap;

/** Holds the open text-processing requests by request code. */
public final class ResultDelegate {
  public final HashMap pendingResults = new HashMap();
}
