/*
 * An immutable holder filled from an ImageDecoder header; width and height are in pixels.
 */
package unnamed;

/** An image's size and MIME type, as its header gives them. */
public final class ImageInfo {
  public final int width;
  public final int height;
  public final String mimeType;

  public ImageInfo(int width, int height, String mimeType) {
    this.width = width;
    this.height = height;
    this.mimeType = mimeType;
  }
}
