/*
 * Yields values lazily. The first comes from first.execute() on the first hasNext or next, and
 * each later one from next applied to the value just returned. Each iterator() call starts again
 * from first.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** A lazy sequence: first's value, then next of the one before, ending at the first null. */
public final class GeneratorSequence implements Iterable {
  public final ResultSink first;
  public final ResultCallback next;

  public GeneratorSequence(ResultSink first, ResultCallback next) {
    this.first = first;
    this.next = next;
  }

  @Override
  public Iterator iterator() {
    return new Iterator() {
      // Nothing is computed until asked for, so a long chain is walked only as far as needed.
      boolean started;
      // The value the next call to next returns; null marks the end.
      Object current;

      private Object peek() {
        if (!started) {
          started = true;
          current = first.execute();
        }
        return current;
      }

      @Override
      public boolean hasNext() {
        return peek() != null;
      }

      @Override
      public Object next() {
        Object value = peek();
        if (value == null) {
          throw new NoSuchElementException();
        }
        // The following value is computed before this one is returned, so next.invoke runs one
        // step ahead of the consumer. With NextCause, each call moves one link down a cause chain.
        current = next.invoke(value);
        return value;
      }
    };
  }
}
