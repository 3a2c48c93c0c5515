/*
 * Shares one immutable empty map; any attempt to change it throws.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public abstract class EmptyMaps {
  public static final Map EMPTY = Collections.emptyMap();
}
