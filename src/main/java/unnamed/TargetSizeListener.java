package unnamed;

import android.graphics.ImageDecoder;

public final class TargetSizeListener implements ImageDecoder.OnHeaderDecodedListener {
  public TargetSizeListener(int width, int height) {
  }

  @Override
  public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    throw new UnsupportedOperationException("TODO");
  }
}
