/*
 * A checked exception that only carries its cause; ResultRunnable answers it as noSpace.
 */
package unnamed;

/** A MediaStore save failed because the device is full (ENOSPC in its cause chain). */
public final class SaveFailedException extends Exception {
  public SaveFailedException(Throwable cause) {
    super(cause);
  }
}
