package unnamed;

/** The function type with one argument. */
public interface Function1 extends Function {
}
