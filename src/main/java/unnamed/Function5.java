package unnamed;

/** The function type with 5 arguments. */
public interface Function5 extends Function {
}
