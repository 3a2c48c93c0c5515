package unnamed;

import android.graphics.ImageDecoder;

public final class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
  public HeaderListener(RegexWrapper box, byte k) {
  }

  @Override
  public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    throw new UnsupportedOperationException("TODO");
  }
}
