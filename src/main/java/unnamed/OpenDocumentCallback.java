/*
 * Runs when the user's document choice arrives: the value's string form names the document. The
 * copy goes to the channel's runAsync with the same result, and destinationPath is the answer on
 * success. Bytes stream through copyAtMost into the atomic writer's output.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the document the user opened to destinationPath and answers that path. A document larger
 * than maxBytes is refused with "ioError", and nothing is left at destinationPath.
 */
public final class OpenDocumentCallback implements ResultCallback {
  public final PhotosChannel channel;
  public final MethodResult result;
  public final String destinationPath;
  public final long maxBytes;

  public OpenDocumentCallback(PhotosChannel channel, MethodResult result, String destinationPath, long maxBytes) {
    this.channel = channel;
    this.result = result;
    this.destinationPath = destinationPath;
    this.maxBytes = maxBytes;
  }

  @Override
  public Object invoke(Object value) {
    String document = value.toString();
    channel.runAsync(
        result,
        () -> {
          // writeFileAtomically writes a ".partial" file and drops it on any failure, so a refused
          // document never appears at destinationPath.
          PhotosChannel.writeFileAtomically(destinationPath, output -> copyAtMost(document, (OutputStream) output));
          return destinationPath;
        });
    return null;
  }

  /** The size is counted while copying, since a provider need not tell it beforehand. */
  private Object copyAtMost(String document, OutputStream out) {
    // try-with-resources closes the input even when the size limit throws.
    try (InputStream in = channel.openStream(document)) {
      byte[] buffer = new byte[65536];
      long copied = 0;
      // The limit is checked before each chunk is written, so at most maxBytes bytes reach the
      // output. With maxBytes 100000 and two full 65536-byte reads, the second read fails after
      // 65536 bytes have been written.
      for (int read; (read = in.read(buffer)) >= 0; ) {
        copied += read;
        if (copied > maxBytes) {
          throw new IOException("The document is larger than " + maxBytes + " bytes");
        }
        out.write(buffer, 0, read);
      }
      return null;
    } catch (IOException e) {
      // Rethrown without being declared, so copyAtMost needs no throws clause.
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
