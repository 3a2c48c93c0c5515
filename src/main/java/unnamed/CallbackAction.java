/*
 * execute() runs one of two jobs chosen by kind. Kind 0 copies a file into the Downloads
 * collection in four steps: insert a hidden entry, write the bytes, publish it by clearing
 * is_pending, and read back the stored name. If writing fails, the entry is deleted and the
 * failure is rethrown, with an out-of-space failure wrapped as SaveFailedException. Kind 1 just
 * answers a MethodResult with the second value. Checked exceptions leave execute() unchecked
 * through sneakyThrow, so the ResultSink signature needs no throws clause.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Kind 0 (PhotosChannel, ChannelCall): the saveToDownloads job, run on the executor; its value is
 * the reply. Kind 1 (MethodResult, fallback): a dropped dialog's call, answered with the fallback.
 */
public final class CallbackAction implements ResultSink {
  public final Object first;
  public final Object second;
  public final byte kind;

  public CallbackAction(Object a, Object b, byte k) {
    this.first = a;
    this.second = b;
    this.kind = k;
  }

  @Override
  public Object execute() {
    try {
      switch (kind) {
        case 0:
          // The value returned here, the stored display name, becomes the job's result.
          return saveToDownloads((PhotosChannel) first, (MethodCall) second);
        default:
          ((MethodResult) first).success(second);
          return null;
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Copies the file at "sourcePath" into the public Downloads collection as "displayName" of
   * "mimeType", the way saveToPictures fills the pictures collection. All three arguments are
   * required. Returns the display name that was stored.
   */
  private static Object saveToDownloads(PhotosChannel channel, MethodCall call) throws Exception {
    Object sourceArg = call.argument("sourcePath");
    // getClass() throws NullPointerException for a missing argument; all three checks run before
    // anything is inserted, so a bad call leaves no entry behind.
    sourceArg.getClass();
    Object displayNameArg = call.argument("displayName");
    displayNameArg.getClass();
    String displayName = (String) displayNameArg;
    Object mimeTypeArg = call.argument("mimeType");
    mimeTypeArg.getClass();
    ContentResolver resolver = channel.context.getContentResolver();
    ContentValues values = new ContentValues();
    // Column names as MediaStore uses them: "_display_name", "mime_type" and "is_pending".
    values.put("_display_name", displayName);
    values.put("mime_type", (String) mimeTypeArg);
    // the entry stays hidden until the file is fully written
    values.put("is_pending", Integer.valueOf(1));
    // A null URI fails the call before any file is opened, so there is nothing to delete.
    Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
    if (uri == null) {
      throw new IOException("MediaStore refused the download");
    }
    try {
      // The output is opened before the source, so a missing source file fails inside the try and
      // its half-made entry is deleted.
      try (OutputStream out = resolver.openOutputStream(uri, "w");
          InputStream in = new FileInputStream((String) sourceArg)) {
        if (out == null) {
          throw new IOException("Can't write the download");
        }
        // Copies through a 64 KiB buffer (65536 bytes).
        IoUtils.copy(in, out, 65536);
      }
      ContentValues published = new ContentValues();
      published.put("is_pending", Integer.valueOf(0));
      // Clearing is_pending makes the finished file visible to other apps.
      resolver.update(uri, published, null, null);
    } catch (Exception failure) {
      try {
        // A failed delete is ignored, so the original failure is the one reported.
        resolver.delete(uri, null, null);
      } catch (Exception ignored) {
      }
      // Only an out-of-space failure is wrapped, which lets callers tell it apart; any other
      // failure is rethrown as it is.
      throw PhotosChannel.isNoSpaceError(failure) ? new SaveFailedException(failure) : failure;
    }
    // MediaStore may store another name than the requested one (e.g. on a clash); that one is told.
    try (Cursor cursor = resolver.query(uri, new String[] {"_display_name"}, null, null, null)) {
      // A null cursor, no row or a null name keeps the requested name.
      if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
        displayName = cursor.getString(0);
      }
    }
    return displayName;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
