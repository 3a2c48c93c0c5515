/*
 * A one-method callback through which suspending code finishes.
 */
package unnamed;

/** The caller of a suspending call, resumed once with its value or a ResultFailure. */
public interface Continuation {
  void resumeWith(Object result);
}
