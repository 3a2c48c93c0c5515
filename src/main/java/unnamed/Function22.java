package unnamed;

/** The function type with 22 arguments. */
public interface Function22 extends Function {
}
