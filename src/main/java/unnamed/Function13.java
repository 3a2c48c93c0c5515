package unnamed;

/** The function type with 13 arguments. */
public interface Function13 extends Function {
}
