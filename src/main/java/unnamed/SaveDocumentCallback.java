/*
 * Receives the Uri of a document the user created and schedules a job through channel.runAsync.
 * The job opens that document for writing and copies sourcePath into it, and its Boolean.TRUE or
 * its failure then answers result. invoke itself returns null at once, before the copy runs.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

/** Writes the file at sourcePath into the document the user created; answers true when done. */
public final class SaveDocumentCallback implements ResultCallback {
  public final PhotosChannel channel;
  public final MethodResult result;
  public final String sourcePath;

  public SaveDocumentCallback(PhotosChannel channel, MethodResult result, String sourcePath) {
    this.channel = channel;
    this.result = result;
    this.sourcePath = sourcePath;
  }

  @Override
  public Object invoke(Object value) {
    Uri document = (Uri) value;
    // The copy runs on the executor, off the main thread that delivered the dialog's result.
    channel.runAsync(
        result,
        () -> {
          // "wt" truncates, so a longer document chosen to be replaced keeps no old tail.
          try (OutputStream out = channel.context.getContentResolver().openOutputStream(document, "wt")) {
            // A null stream becomes an IOException, so it is answered like any other write
            // failure; try-with-resources skips closing a null resource.
            if (out == null) {
              throw new IOException("Can't write " + document);
            }
            new CopySourceTask(channel, sourcePath).invoke(out);
            return Boolean.TRUE;
          } catch (IOException e) {
            // ResultSink.execute declares no checked exceptions, so the IOException is rethrown
            // undeclared, and ResultRunnable answers it as ioError.
            throw sneakyThrow(e);
          }
        });
    return null;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
