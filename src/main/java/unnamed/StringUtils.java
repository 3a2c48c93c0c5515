/*
 * Pairs a kind byte with a static string comparison that ignores kind.
 */
package unnamed;

public class StringUtils {
  public final byte kind;

  public StringUtils(byte k) {
    this.kind = k;
  }

  /** Null-safe: two nulls are equal, a null and a string are not. */
  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }
}
