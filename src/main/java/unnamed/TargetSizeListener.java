/*
 * Configures each ImageDecoder decode from its header callback, fixing both the output size and
 * the allocator.
 */
package unnamed;

import android.graphics.ImageDecoder;

/** Decodes at the given size, into a software bitmap that a Canvas can draw. */
public final class TargetSizeListener implements ImageDecoder.OnHeaderDecodedListener {
  public final int width;
  public final int height;

  public TargetSizeListener(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    // The output is exactly width by height, and the source's aspect ratio is not kept, so callers
    // must pass a size with the ratio they want.
    decoder.setTargetSize(width, height);
    // compressImage draws the bitmap on a software Canvas to flatten alpha, which a hardware
    // bitmap (the decoder's default on a device) would refuse.
    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
  }
}
