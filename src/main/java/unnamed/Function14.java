package unnamed;

/** The function type with 14 arguments. */
public interface Function14 extends Function {
}
