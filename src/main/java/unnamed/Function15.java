package unnamed;

/** The function type with 15 arguments. */
public interface Function15 extends Function {
}
