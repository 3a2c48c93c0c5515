package unnamed;

/** Thrown at a page boundary when the report job was cancelled. */
public final class CancelledException extends Exception {
}
