package unnamed;

/** The function type with 16 arguments. */
public interface Function16 extends Function {
}
