package unnamed;

import sun.misc.Unsafe;

public abstract class Unsafes {
  public static Unsafe UNSAFE;
}
