package unnamed;

public final class CancelledException extends Exception {
}
