package unnamed;

/** The function type with 11 arguments. */
public interface Function11 extends Function {
}
