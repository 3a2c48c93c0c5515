package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** Keys and values interleaved in one array: the key of entry i at 2i, its value at 2i+1. */
public final class ArrayMapStorage {
  public int size;
  public Object[] array = new Object[8];

  /** Replaces the value of an equal key, or appends the entry. */
  public void put(Object key, Object value) {
    for (int i = 0; i < size; i++) {
      if (Objects.equals(array[i << 1], key)) {
        array[(i << 1) + 1] = value;
        return;
      }
    }
    if ((size << 1) == array.length) {
      array = Arrays.copyOf(array, array.length << 1);
    }
    array[size << 1] = key;
    array[(size << 1) + 1] = value;
    size++;
  }
}
