/*
 * Loads sun.misc.Unsafe once into UNSAFE, when the class is initialised.
 */
package unnamed;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

public abstract class Unsafes {
  public static final Unsafe UNSAFE = load();

  private static Unsafe load() {
    try {
      // The only instance sits in a private static field.
      Field f = Unsafe.class.getDeclaredField("theUnsafe");
      f.setAccessible(true);
      return (Unsafe) f.get(null);
    } catch (Exception e) {
      // A failure here makes class initialisation fail. It is wrapped in
      // ExceptionInInitializerError unless it is already an Error.
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
