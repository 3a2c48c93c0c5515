package unnamed;

public final class OpenDocumentCallback implements ResultCallback {
  public OpenDocumentCallback(PhotosChannel channel, MethodResult result, String destinationPath, long maxBytes) {
  }

  @Override
  public Object onWindowLayoutChanged(Object value) {
    throw new UnsupportedOperationException("TODO");
  }
}
