package unnamed;

/** The function type with 8 arguments. */
public interface Function8 extends Function {
}
