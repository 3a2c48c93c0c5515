/*
 * Holds a value with its layer, filter and mode. Filtering again never changes this object; it
 * returns this or a fresh copy.
 */
package unnamed;

/** A value that a filter rejected, kept with its mode and filter and tagged with the layer. */
public final class FilteredValueCopy extends FilterableValue {
  public final Object value;
  public final String layer;
  public final TextPaintFactory filter;
  public final int mode;

  public FilteredValueCopy(Object value, String layer, TextPaintFactory filter, int mode) {
    this.value = value;
    this.layer = layer;
    this.filter = filter;
    this.mode = mode;
  }

  @Override
  public Object getValue() {
    return value;
  }

  // Same rule as FilteredValue: kept when accepted, else a copy tagged with the new layer.
  @Override
  public FilterableValue applyFilter(String layer, ResultCallback accept) {
    // The predicate's result is unboxed, so it must return a non-null Boolean. A rejected value
    // keeps its filter and mode but takes the new layer.
    return (Boolean) accept.invoke(value) ? this : new FilteredValueCopy(value, layer, filter, mode);
  }
}
