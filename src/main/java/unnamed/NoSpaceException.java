package unnamed;

public final class NoSpaceException extends Exception {
  public NoSpaceException(Throwable cause) {
    super(cause);
  }
}
