package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements Iterable {
  public FilteredIterable(ResultSink first, ResultCallback next) {
  }

  @Override
  public Iterator iterator() {
    throw new UnsupportedOperationException("TODO");
  }
}
