package unnamed;

public final class CopySourceTask implements ResultCallback {
  public CopySourceTask(PhotosChannel processor, String sourcePath) {
  }

  @Override
  public Object onWindowLayoutChanged(Object value) {
    throw new UnsupportedOperationException("TODO");
  }
}
