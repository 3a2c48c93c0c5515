package unnamed;

public final class BitmapCompressor implements ResultCallback {
  public BitmapCompressor(RegexWrapper current, int quality) {
  }

  @Override
  public Object onWindowLayoutChanged(Object value) {
    throw new UnsupportedOperationException("TODO");
  }
}
