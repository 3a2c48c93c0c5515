/*
 * Wraps a value with a mode and a filter; a mode of 0 makes the constructor throw a
 * NullPointerException. applyFilter keeps this instance when the callback accepts the value and
 * otherwise returns a copy tagged with the given layer.
 */
package unnamed;

public final class FilteredValue extends FilterableValue {
    public final int mode;
    public final Object value;
    public final TextPaintFactory filter;

    public FilteredValue(Object value, int mode, TextPaintFactory filter) {
        super();
        if (mode == 0) {
            throw null;
        } else {
            this.value = value;
            this.mode = mode;
            this.filter = filter;
        }
    }

    @Override
    public final Object getValue() {
      return value;
    }

    @Override
    public final FilterableValue applyFilter(String layer, ResultCallback accept) {
        if ((Boolean) accept.invoke(value)) {
            return this;
        } else {
          return new FilteredValueCopy(value, layer, filter, mode);
        }
    }
}
