package unnamed;

public final class SaveFailedException extends Exception {
  public SaveFailedException(Throwable cause) {
    super(cause);
  }
}
