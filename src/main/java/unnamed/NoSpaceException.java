/*
 * A checked exception that keeps the original write failure as its cause.
 */
package unnamed;

/** A file write failed because the device is full (ENOSPC in its cause chain). */
public final class NoSpaceException extends Exception {
  public NoSpaceException(Throwable cause) {
    super(cause);
  }
}
