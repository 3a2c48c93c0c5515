package unnamed;

/** The function type with 9 arguments. */
public interface Function9 extends Function {
}
