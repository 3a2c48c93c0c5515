/*
 * Holds a HashMap of entries, ignoring the constructor's kind byte.
 */
package unnamed;

import java.util.HashMap;

public final class MapRegistry {
  public static MapRegistry shared;
  public final HashMap entries;

  public MapRegistry(byte kind) {
    this.entries = new HashMap();
  }
}
