package unnamed;

public final class ImageInfo {
  public int width;
  public int height;
  public String mimeType;
}
