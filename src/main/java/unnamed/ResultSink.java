/*
 * execute declares no checked exceptions, so jobs must rethrow them unchecked.
 */
package unnamed;

/** A job with no argument; its value, if any, is the result. */
public interface ResultSink {
  Object execute();
}
