package unnamed;

public final class ImageReadException extends Exception {
  public ImageReadException(Throwable cause) {
    super(cause);
  }
}
