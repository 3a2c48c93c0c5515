package unnamed;

/**
 * Adds no methods to Function.
 */
public interface Function7 extends Function {
}
