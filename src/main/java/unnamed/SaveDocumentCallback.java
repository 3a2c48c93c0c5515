package unnamed;

public final class SaveDocumentCallback implements ResultCallback {
  public SaveDocumentCallback(PhotosChannel channel, MethodResult result, String sourcePath) {
  }

  @Override
  public Object onWindowLayoutChanged(Object value) {
    throw new UnsupportedOperationException("TODO");
  }
}
