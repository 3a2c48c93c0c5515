package unnamed;

/** The function type with 12 arguments. */
public interface Function12 extends Function {
}
