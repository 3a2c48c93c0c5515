/*
 * Tests membership by equals over the array viewed as a list, where a null element matches a null
 * slot.
 */
package unnamed;

import java.util.Arrays;

public abstract class ArrayUtils {
  public static boolean contains(Object[] array, Object element) {
    return Arrays.asList(array).contains(element);
  }
}
