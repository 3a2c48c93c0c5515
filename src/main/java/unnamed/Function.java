package unnamed;

/** The common base of the function types. */
public interface Function {
}
