/*
 * Two static string helpers that delegate to String methods.
 */
package unnamed;

public abstract class TemplateUtils {
  /** Replaces every occurrence of token. */
  public static String replace(String text, String token, String value) {
    return text.replace(token, value);
  }

  /** The text of name after the first marker, or the whole name when the marker is absent. */
  public static String substringAfter(String name, String marker) {
    int at = name.indexOf(marker);
    // Example: name "a/b/c" with marker "/" finds the marker at 1 and returns "b/c".
    return at < 0 ? name : name.substring(at + marker.length());
  }
}
