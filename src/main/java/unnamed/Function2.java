package unnamed;

/** The function type with 2 arguments. */
public interface Function2 extends Function {
}
