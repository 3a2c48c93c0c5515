package unnamed;

public final class DecodeStopException extends RuntimeException {
}
