/*
 * Holds a map as one interleaved array plus an entry count; eight slots give room for four
 * entries.
 */
package unnamed;

/** Keys and values interleaved in one array: the key of entry i at 2i, its value at 2i+1. */
public final class ArrayMapStorage {
  public int size;
  public Object[] array = new Object[8];
}
