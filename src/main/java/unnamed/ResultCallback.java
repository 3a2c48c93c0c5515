/*
 * A one-method callback; implementations such as SaveDocumentCallback return null.
 */
package unnamed;

/** A callback with one argument. */
public interface ResultCallback {
  Object invoke(Object value);
}
