/*
 * Serializable holder that is either empty (kind 0) or a compiled Pattern (kind 1); toString
 * prints the pattern source or, for kind 0, String.valueOf of the value, "null" while unset.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class RegexWrapper implements Serializable {
  public final byte kind;
  public Object value;

  public RegexWrapper() {
    this.kind = 0;
  }

  public RegexWrapper(String regex) {
    this.kind = 1;
    this.value = Pattern.compile(regex);
  }

  @Override
  public final String toString() {
    switch (kind) {
      default:
        return ((Pattern) value).toString();
      case 0:
        return String.valueOf(value);
    }
  }
}
