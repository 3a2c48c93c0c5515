/*
 * Reads an image's size and MIME type without decoding pixels. The decoder calls onHeaderDecoded,
 * the info is stored in box, and the throw then aborts the decode.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.util.Size;

/** Kind 1: keeps the header's ImageInfo in box.value and stops before any pixels are decoded. */
public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
  public final RegexWrapper box;
  public final byte kind;

  public HeaderListener(RegexWrapper box, byte k) {
    this.box = box;
    this.kind = k;
  }

  @Override
  public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    Size size = info.getSize();
    box.value = new ImageInfo(size.getWidth(), size.getHeight(), info.getMimeType());
    // The caller must catch DecodeStopException and read box.value afterwards.
    throw new DecodeStopException();
  }
}
