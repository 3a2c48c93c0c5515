/*
 * Acts as the writer handed to writeFileAtomically: it opens the source through the processor and
 * copies it in 64 KiB chunks.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/** Copies the source (a path or a content:// URI) unchanged into the stream it is called with. */
public final class CopySourceTask implements ResultCallback {
  public final PhotosChannel processor;
  public final String sourcePath;

  public CopySourceTask(PhotosChannel processor, String sourcePath) {
    this.processor = processor;
    this.sourcePath = sourcePath;
  }

  @Override
  public Object invoke(Object value) {
    try {
      InputStream in = processor.openStream(sourcePath);
      // On failure the input is closed first, with any close error attached to the original, and
      // the original is then rethrown.
      try {
        IoUtils.copy(in, (OutputStream) value, 65536);
      } catch (Throwable t) {
        IoUtils.closeFinally(in, t);
        throw t;
      }
      // Only the input is closed; the output stream passed in is left open.
      in.close();
      return null;
    } catch (Throwable thrown) {
      // Checked exceptions are rethrown without being declared; writeFileAtomically handles them.
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
