package unnamed;

/** The function type with 18 arguments. */
public interface Function18 extends Function {
}
