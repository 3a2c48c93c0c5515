package unnamed;

public final class FilteredValueCopy extends FilterableValue {
  public FilteredValueCopy(Object value, String layer, TextPaintFactory filter, int mode) {
  }

  @Override
  public Object getValue() {
    throw new UnsupportedOperationException("TODO");
  }

  @Override
  public FilterableValue applyFilter(String layer, ResultCallback accept) {
    throw new UnsupportedOperationException("TODO");
  }
}
