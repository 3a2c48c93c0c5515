package unnamed;

/**
 * This interface adds no members to Function.
 */
public interface Function19 extends Function {
}
