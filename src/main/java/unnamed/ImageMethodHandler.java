/*
 * Carries out one image request from a MethodCall, chosen by opcode: 0 reads size and type, 1
 * shrinks to a fixed bound, 2 compresses or copies, and any other value saves a picture into
 * MediaStore. Required arguments are fetched by name and checked with getClass(), which throws on
 * null. Work is delegated to PhotosChannel, and checked exceptions leave execute unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

public final class ImageMethodHandler implements ResultSink {

  public final PhotosChannel imageProcessor;
  public final MethodCall methodCall;
  public final byte opcode;

  @Override
  public Object execute() {
    try {
      Object result;
      switch (opcode) {
        case 0:
          result = this.readImageInfo(imageProcessor, methodCall);
          break;
        case 1:
          result = this.scaleImageByLongerEdge(imageProcessor, methodCall);
          break;
        case 2:
          result = this.compressImage(imageProcessor, methodCall);
          break;
        default:
          result = this.copyPictureToMediaStore(imageProcessor, methodCall);
      }

      return result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Object readImageInfo(PhotosChannel processor, MethodCall call) throws Throwable {
    Object source = call.argument("source");
    source.getClass();
    String path = (String) source;
    ImageInfo info = processor.readImageInfo(path);
    NamedValue width = new NamedValue("width", info.width);
    NamedValue height = new NamedValue("height", info.height);
    NamedValue mimeType = new NamedValue("mimeType", info.mimeType);
    long length;
    if (!path.startsWith("content://")) {
      length = new File(path).length();
    } else {
      Uri uri = Uri.parse(path);
      Cursor cursor = processor.context.getContentResolver().query(uri, new String[]{"_size"}, null, null, null);
      measured: {
        if (cursor != null) {
          noSize: {
            try {
              // No row or a null size closes the cursor and falls through to counting the stream.
              if (!cursor.moveToFirst() || cursor.isNull(0)) {
                break noSize;
              }
              length = cursor.getLong(0);
            } catch (Throwable t) {
              // closeFinally closes the cursor while the original throwable is the one rethrown.
              IoUtils.closeFinally(cursor, t);
              throw t;
            }
            cursor.close();
            break measured;
          }
          cursor.close();
        }
        // the provider reported no size, so count the bytes of the content
        InputStream stream = processor.openStream(path);
        try {
          // The byte count is built from repeated 64 KiB reads until read returns a negative
          // value.
          byte[] buffer = new byte[65536];
          length = 0L;
          while (true) {
            int read = stream.read(buffer);
            if (read < 0) {
              break;
            }
            length += (long) read;
          }
        } catch (Throwable t) {
          IoUtils.closeFinally(stream, t);
          throw t;
        }
        stream.close();
      }
    }
    // Keys come out in the order width, height, mimeType, bytes.
    return PairMaps.pairsToMap(new NamedValue[]{width, height, mimeType, new NamedValue("bytes", length)});
  }

  private Object scaleImageByLongerEdge(PhotosChannel processor, MethodCall call) throws Throwable {
    Object source = call.argument("source");
    source.getClass();
    String sourcePath = (String) source;
    Object destination = call.argument("destination");
    destination.getClass();
    String destinationPath = (String) destination;
    ImageInfo info = processor.readImageInfo(sourcePath);
    int width = info.width;
    int height = info.height;
    // the longer edge is limited to 1080 pixels, smaller images keep their size
    double scale = Math.min(1.0, 1080.0 / Math.max(width, height));
    // For 4000x3000 the scale is 0.27 and the output 1080x810, while 800x600 keeps scale 1.0;
    // Math.max(1, ...) keeps each edge at least one pixel, and quality 80 with no rotation is
    // used.
    return processor.compressImage(sourcePath, destinationPath, Math.max(1, (int) Math.round(width * scale)),
        Math.max(1, (int) Math.round(height * scale)), 80, 0);
  }

  private Object compressImage(PhotosChannel processor, MethodCall call) throws Throwable {
    Object source = call.argument("source");
    source.getClass();
    String sourcePath = (String) source;
    Object destination = call.argument("destination");
    destination.getClass();
    String destinationPath = (String) destination;
    Number widthArg = (Number) call.argument("width");
    Integer width;
    if (widthArg != null) {
      width = widthArg.intValue();
    } else {
      width = null;
    }
    Number heightArg = (Number) call.argument("height");
    Integer height;
    if (heightArg != null) {
      height = heightArg.intValue();
    } else {
      height = null;
    }
    Number qualityArg = (Number) call.argument("quality");
    // Quality defaults to 85 and rotation to zero quarter turns when the arguments are absent.
    int quality = qualityArg != null ? qualityArg.intValue() : 85;
    Number quarterTurnsArg = (Number) call.argument("quarterTurns");
    int quarterTurns = quarterTurnsArg != null ? quarterTurnsArg.intValue() : 0;
    Map map;
    // Resizing needs both width and height; with either missing, the source is copied unchanged
    // through writeFileAtomically and only its byte count is reported.
    if (width != null && height != null) {
      map = processor.compressImage(sourcePath, destinationPath, width, height, quality, quarterTurns);
    } else {
      PhotosChannel.writeFileAtomically(destinationPath, new CopySourceTask(processor, sourcePath));
      map = Collections.singletonMap("bytes", new File(destinationPath).length());
      map.getClass();
    }
    return map;
  }

  private Object copyPictureToMediaStore(PhotosChannel processor, MethodCall call) throws Throwable {
    Object sourceArg = call.argument("sourcePath");
    sourceArg.getClass();
    String sourcePath = (String) sourceArg;
    Object folderArg = call.argument("folder");
    folderArg.getClass();
    String folder = (String) folderArg;
    Object displayNameArg = call.argument("displayName");
    displayNameArg.getClass();
    String displayName = (String) displayNameArg;
    Object mimeTypeArg = call.argument("mimeType");
    mimeTypeArg.getClass();
    String mimeType = (String) mimeTypeArg;
    Object dateTakenArg = call.argument("dateTakenMs");
    dateTakenArg.getClass();
    long dateTakenMs = ((Number) dateTakenArg).longValue();
    Object exifDateTimeArg = call.argument("exifDateTime");
    exifDateTimeArg.getClass();
    String exifDateTime = (String) exifDateTimeArg;
    Object exifOffsetArg = call.argument("exifOffset");
    exifOffsetArg.getClass();
    String exifOffset = (String) exifOffsetArg;
    ContentResolver resolver = processor.context.getContentResolver();
    // The new row goes into the primary external volume's image collection under Pictures/folder/.
    Uri collection = MediaStore.Images.Media.getContentUri("external_primary");
    ContentValues values = new ContentValues();
    values.put("_display_name", displayName);
    values.put("mime_type", mimeType);
    values.put("relative_path", "Pictures/" + folder + "/");
    values.put("datetaken", Long.valueOf(dateTakenMs));
    // the entry stays hidden until the picture is fully written
    values.put("is_pending", Integer.valueOf(1));
    // A null URI means the insert failed, before any entry exists to clean up.
    Uri uri = resolver.insert(collection, values);
    if (uri == null) {
      throw new IOException("MediaStore refused the picture");
    }
    // Holds the exception that sends control to the cleanup after the writing block.
    Exception failure;
    writing: {
      OutputStream out;
      try {
        out = resolver.openOutputStream(uri, "w");
        if (out == null) {
          // A null stream becomes an IOException so it goes through the same cleanup.
          throw new IOException("Can't write the picture");
        }
      } catch (Exception e) {
        failure = e;
        break writing;
      }
      // The input is closed before the output, and closeFinally keeps any earlier throwable as the
      // one rethrown.
      try {
        try {
          FileInputStream in = new FileInputStream(new File(sourcePath));
          try {
            IoUtils.copy(in, out, 65536);
          } catch (Throwable t) {
            IoUtils.closeFinally(in, t);
            throw t;
          }
          in.close();
        } catch (Throwable t) {
          IoUtils.closeFinally(out, t);
          throw t;
        }
        out.close();
        // EXIF date and offset are written only for JPEG, and only after the output stream is
        // closed.
        if (mimeType.equals("image/jpeg")) {
          processor.writeExifDate(uri, exifDateTime, exifOffset);
        }
        ContentValues published = new ContentValues();
        // Clearing is_pending publishes the entry once content and EXIF are in place.
        published.put("is_pending", Integer.valueOf(0));
        resolver.update(uri, published, null, null);
      } catch (Exception e) {
        failure = e;
        break writing;
      }
      // report the name MediaStore actually stored, which may differ from the requested one
      Cursor cursor = resolver.query(uri, new String[]{"_display_name"}, null, null, null);
      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            String storedName = cursor.getString(0);
            if (storedName != null) {
              displayName = storedName;
            }
          }
        } catch (Throwable t) {
          IoUtils.closeFinally(cursor, t);
          throw t;
        }
        cursor.close();
      }
      return displayName;
    }
    // On a caught failure the pending entry is deleted, ignoring errors from the delete itself,
    // then the failure is rethrown, wrapped in SaveFailedException when isNoSpaceError recognises
    // it.
    try {
      resolver.delete(uri, null, null);
    } catch (Exception ignored) {
    }
    throw PhotosChannel.isNoSpaceError(failure) ? new SaveFailedException(failure) : failure;
  }

  public ImageMethodHandler(PhotosChannel imageProcessor, MethodCall methodCall, byte opcode) {
    this.opcode = opcode;
    this.imageProcessor = imageProcessor;
    this.methodCall = methodCall;
  }

  /**
   * The unchecked cast lets checked throwables escape execute without a throws clause.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
