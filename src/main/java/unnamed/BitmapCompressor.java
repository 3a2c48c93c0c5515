/*
 * Used as a ResultCallback: given an OutputStream, it compresses the Bitmap held in current.value
 * as JPEG at the set quality and returns compress's boolean result. current.value is read at call
 * time, so the bitmap held there at that moment is the one written.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.OutputStream;

/** Writes current's bitmap as JPEG at quality into the stream it is called with. */
public final class BitmapCompressor implements ResultCallback {
  public final RegexWrapper current;
  public final int quality;

  public BitmapCompressor(RegexWrapper current, int quality) {
    this.current = current;
    this.quality = quality;
  }

  @Override
  public Object invoke(Object value) {
    // JPEG has no alpha, which is why compressImage flattens transparency first.
    return ((Bitmap) current.value).compress(Bitmap.CompressFormat.JPEG, quality, (OutputStream) value);
  }
}
