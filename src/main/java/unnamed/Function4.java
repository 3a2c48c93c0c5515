package unnamed;

/** The function type with 4 arguments. */
public interface Function4 extends Function {
}
