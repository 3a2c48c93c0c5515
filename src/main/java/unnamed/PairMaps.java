/*
 * Turns NamedValue pairs into an insertion-ordered map, where a later pair with the same key
 * replaces the earlier value; no pairs yields the shared EmptyMaps.EMPTY.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PairMaps extends BoundedCollectionBase {

  public static Map pairsToMap(NamedValue... pairs) {
    Map map;
    if (pairs.length > 0) {
      // With four pairs the capacity works out to (int)(4 / 0.75 + 1) = 6.
      int length;
      // initial capacity large enough to hold all pairs without rehashing
      map = new LinkedHashMap<>((length = pairs.length) >= 0
          ? length < 3 ? length + 1 : length < 1073741824 ? (int) (length / 0.75F + 1.0F) : Integer.MAX_VALUE
          : length);

      for (NamedValue pair : pairs) {
        map.put(pair.key, pair.value);
      }
    } else map = EmptyMaps.EMPTY;

    return map;
  }

  protected PairMaps() {
    super(0);
  }
}
