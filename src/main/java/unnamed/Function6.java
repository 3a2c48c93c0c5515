package unnamed;

/** The function type with 6 arguments. */
public interface Function6 extends Function {
}
