/*
 * An Iterable subtype that adds no methods, usable as a marker type.
 */
package unnamed;

public interface NodeIterable extends Iterable {
}
