/*
 * Checked, so callers that read images must handle or declare it.
 */
package unnamed;

/** The image could not be read or decoded; a null cause means its header never came. */
public final class ImageReadException extends Exception {
  public ImageReadException(Throwable cause) {
    super(cause);
  }
}
