// Stand-in for the native PDF writer behind android.graphics.pdf.PdfDocument (libandroid_runtime's
// Skia PDF backend), which Robolectric 4.18.1 lacks: its native create returns 0 and startPage
// throws. This Robolectric shadow of the native methods gives each page a raster Canvas on a white
// Bitmap of the page size, and on finishPage puts that page image on a PDFBox page, so writeTo
// makes a real PDF (of page images, not vector text). Enabled for every run by
// robolectric.properties.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class PdfDocumentShadow {
  /** nativeStartPage is static, so it finds its document by the handle. */
  private static final Map<Long, PdfDocumentShadow> documents = new ConcurrentHashMap<>();
  private static final AtomicLong nextHandle = new AtomicLong(1);

  private PDDocument pdf;
  private Bitmap page;

  @Implementation
  protected long nativeCreateDocument() {
    long handle = nextHandle.getAndIncrement();
    pdf = new PDDocument();
    documents.put(handle, this);
    return handle;
  }

  /** Returns a native raster canvas on a new page bitmap; the PdfCanvas owns and frees it. */
  @Implementation
  protected static long nativeStartPage(
      long document, int width, int height, int left, int top, int right, int bottom) {
    // The content rectangle is ignored, so drawing can reach the whole page, whereas the platform
    // writer translates and clips to that rectangle.
    PdfDocumentShadow shadow = documents.get(document);
    shadow.page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // Paper is white; a transparent bitmap would turn black as an RGB image.
    shadow.page.eraseColor(Color.WHITE);
    // Through Canvas's own native, which Robolectric binds to its native runtime in the sandbox.
    return ReflectionHelpers.callStaticMethod(
        Canvas.class, "nInitRaster", ClassParameter.from(long.class, shadow.page.getNativeInstance()));
  }

  /** Puts the drawn page image on a PDF page of the same size in points. */
  @Implementation
  protected void nativeFinishPage(long document) throws IOException {
    int width = page.getWidth(), height = page.getHeight();
    int[] pixels = new int[width * height];
    page.getPixels(pixels, 0, width, 0, 0, width, height);
    // The canvas still holds the pixels until PdfDocument releases it; this only drops our share.
    page.recycle();
    page = null;
    byte[] rgb = new byte[pixels.length * 3];
    for (int i = 0; i < pixels.length; i++) {
      rgb[3 * i] = (byte) (pixels[i] >> 16);
      rgb[3 * i + 1] = (byte) (pixels[i] >> 8);
      rgb[3 * i + 2] = (byte) pixels[i];
    }
    // Plain Flate over the RGB bytes: PDFBox's LosslessFactory predictor search is several times
    // slower, and the mostly white pages compress well either way.
    PDImageXObject image =
        new PDImageXObject(new PDStream(pdf, new ByteArrayInputStream(rgb), COSName.FLATE_DECODE), null);
    image.setWidth(width);
    image.setHeight(height);
    image.setBitsPerComponent(8);
    image.setColorSpace(PDDeviceRGB.INSTANCE);
    PDPage pdfPage = new PDPage(new PDRectangle(width, height));
    pdf.addPage(pdfPage);
    try (PDPageContentStream content = new PDPageContentStream(pdf, pdfPage)) {
      content.drawImage(image, 0, 0, width, height);
    }
  }

  /** Like the real writer, leaves the stream open (PDFBox's save would close it). */
  @Implementation
  protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
    // The chunk buffer is unused: PDFBox writes the whole file to memory and it is copied out at
    // once, whereas the platform streams through chunk.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    pdf.save(bytes);
    bytes.writeTo(out);
  }

  @Implementation
  protected void nativeClose(long document) throws IOException {
    documents.remove(document);
    pdf.close();
  }
}
