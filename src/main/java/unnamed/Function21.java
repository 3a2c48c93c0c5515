package unnamed;

/** The function type with 21 arguments. */
public interface Function21 extends Function {
}
