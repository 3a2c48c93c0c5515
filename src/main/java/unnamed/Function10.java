package unnamed;

/** The function type with 10 arguments. */
public interface Function10 extends Function {
}
