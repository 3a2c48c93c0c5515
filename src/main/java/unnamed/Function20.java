package unnamed;

/** The function type with 20 arguments. */
public interface Function20 extends Function {
}
