package unnamed;

/** The function type with 3 arguments. */
public interface Function3 extends Function {
}
