/*
 * Shares one immutable empty iterator whose hasNext is always false.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;

public abstract class EmptyIterators {
  public static final Iterator EMPTY = Collections.emptyIterator();
}
