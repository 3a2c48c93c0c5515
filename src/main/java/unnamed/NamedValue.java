/*
 * Holds a fixed key and value; equals is not overridden, so comparison is by identity.
 */
package unnamed;

/** An immutable pair. */
public final class NamedValue {
  public final Object key;
  public final Object value;

  public NamedValue(Object key, Object value) {
    this.key = key;
    this.value = value;
  }
}
