/*
 * Centralizes failure by throwing IllegalStateException with the given message.
 */
package unnamed;

public abstract class Errors {
  /** Always throws. */
  public static void fail(String message) {
    throw new IllegalStateException(message);
  }
}
