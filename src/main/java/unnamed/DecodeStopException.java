package unnamed;

/**
 * Thrown from a header listener to stop decoding once the header is read. Unchecked, because
 * onHeaderDecoded cannot throw checked exceptions.
 */
public final class DecodeStopException extends RuntimeException {
}
