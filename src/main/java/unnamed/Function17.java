package unnamed;

/** The function type with 17 arguments. */
public interface Function17 extends Function {
}
