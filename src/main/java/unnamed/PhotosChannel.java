package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Handles the photos channel (type 1) or the documents channel (any other type). */
public final class PhotosChannel implements ChannelCallHandler {
  /**
   * Selects the behaviour. The constructor registers the photos channel only for 1, while
   * onMethodCall serves document methods only for 0 and photo methods for every other value.
   */
  public final byte type;
  /**
   * Holds the application context, so this long-lived handler does not keep the passed activity or
   * context alive.
   */
  public final Context context;
  /**
   * A single worker thread, so background tasks run one at a time in the order they are queued.
   */
  public final ExecutorService executor;
  public final Handler handler;
  /**
   * Shared dialog state: the foreground activity, the one pending result pair, and the id used as
   * the startActivityForResult request code.
   */
  public final ActivityReference requestState;

  /**
   * Both branches do the same setup and differ only in the channel name and the number given to
   * ActivityReference. Every field is assigned before this object is registered as the channel's
   * handler.
   */
  public PhotosChannel(ChannelHandlerRef messenger, Context context, byte b) {
    this.type = b;
    switch (b) {
      case 1:
        {
          this.context = context.getApplicationContext();
          MethodChannelWrapper channel = new MethodChannelWrapper(messenger, "money_swield/photos");
          executor = Executors.newSingleThreadExecutor();
          handler = new Handler(Looper.getMainLooper());
          requestState = new ActivityReference(1512);
          channel.setMethodCallHandler(this);
          return;
        }
      default:
        {
          this.context = context.getApplicationContext();
          MethodChannelWrapper channel = new MethodChannelWrapper(messenger, "money_swield/documents");
          executor = Executors.newSingleThreadExecutor();
          handler = new Handler(Looper.getMainLooper());
          requestState = new ActivityReference(1511);
          channel.setMethodCallHandler(this);
          return;
        }
    }
  }

  @Override
  public final void onMethodCall(ChannelCall call, MethodResult result)
      throws PackageManager.NameNotFoundException {
    // Each case matches the hashCode of the method name and then confirms it with equals, so a
    // different name with the same hash falls through to notImplemented.
    switch (type) {
      case 0:
        {
          String target = (String) call.method;
          switch (target.hashCode()) {
            case 797321656: /* saveDocument */
              {
                if (!target.equals("saveDocument")) break;
                String sourcePath = (String) call.argument("sourcePath");
                // Opens the system create-document dialog with the caller's MIME type and
                // suggested file name; sourcePath is handed to SaveDocumentCallback.
                Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType((String) call.argument("mimeType"));
                intent.putExtra("android.intent.extra.TITLE", (String) call.argument("suggestedName"));
                Boolean fallback = Boolean.FALSE;
                SaveDocumentCallback listener = new SaveDocumentCallback(this, result, sourcePath);
                ActivityResultHandler onResult = new ActivityResultHandler(result, fallback, listener);
                CallbackAction onDropped = new CallbackAction(result, fallback, (byte) 1);
                // Only one dialog may be pending, so a second request fails with busy instead of
                // overwriting the first request's callbacks.
                if (requestState.pendingResult != null) {
                  result.error("busy", "Another dialog is already open", null);
                  return;
                }
                Activity activity = requestState.activity;
                if (activity == null) {
                  result.error("noActivity", "The app is not in front", null);
                  return;
                }
                // The callbacks are stored before the launch so the activity result can find them.
                // If the launch throws, they are cleared so that later requests are not rejected
                // as busy.
                requestState.pendingResult = new ChannelCall(onResult, onDropped, (byte) 11, false);
                try {
                  activity.startActivityForResult(intent, requestState.id);
                } catch (Exception e) {
                  requestState.pendingResult = null;
                  result.error("noDialog", e.toString(), null);
                }
                return;
              }
            case 1484112759: /* appVersion */
              {
                if (!target.equals("appVersion")) break;
                PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Example: versionName 1.4.2 with long version code 37 yields "1.4.2+37".
                result.success(packageInfo.versionName + '+' + packageInfo.getLongVersionCode());
                return;
              }
            case 3417674: /* open */
              {
                if (!target.equals("open")) break;
                Uri uri = Uri.parse((String) call.argument("uri"));
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uri, (String) call.argument("mimeType"));
                // The URI travels in ClipData as well as in the data, and the read grant lets the
                // viewer read it.
                intent.setClipData(ClipData.newRawUri("", uri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // No check intent is passed, so a missing viewer shows up only as
                // ActivityNotFoundException and is reported as noViewer.
                startActivitySafely(result, intent, null, "noViewer");
                return;
              }
            case 109400031: /* share */
              {
                if (!target.equals("share")) break;
                File file = new File((String) call.argument("path"));
                // The authority is the package name plus .reports. FileProvider throws
                // IllegalArgumentException for a file outside that provider's configured paths,
                // and that exception is not caught here.
                Uri uri =
                    FileProvider.getUriForFile(
                        context, context.getPackageName() + ".reports", file);
                Intent view = new Intent("android.intent.action.SEND");
                view.setType((String) call.argument("mimeType"));
                view.putExtra("android.intent.extra.STREAM", uri);
                view.setClipData(ClipData.newRawUri(file.getName(), uri));
                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser =
                    Intent.createChooser(view, (CharSequence) call.argument("title"));
                // The inner SEND intent is used as the check because a chooser intent resolves to
                // the system chooser even when no app can take the share. Resolving SEND directly
                // yields noShareTarget in that case.
                startActivitySafely(result, chooser, view, "noShareTarget");
                return;
              }
            case -944934523: /* openDocument */
              {
                if (!target.equals("openDocument")) break;
                List mimeTypes = (List) call.argument("mimeTypes");
                String destinationPath = (String) call.argument("destinationPath");
                // Read as a Number because the standard codec delivers Integer or Long depending
                // on the size of the value.
                long maxBytes = ((Number) call.argument("maxBytes")).longValue();
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.putExtra(
                    "android.intent.extra.MIME_TYPES",
                    (String[]) mimeTypes.toArray(new String[0]));
                OpenDocumentCallback listener =
                    new OpenDocumentCallback(
                        this, result, destinationPath, maxBytes);
                ActivityResultHandler onResult =
                    new ActivityResultHandler(result, null, listener);
                CallbackAction onDropped =
                    new CallbackAction(
                        result, null, (byte) 1);
                // Follows the same busy, no-activity and launch sequence as saveDocument,
                // including clearing pendingResult when the launch throws.
                if (requestState.pendingResult != null) {
                  result.error("busy", "Another dialog is already open", null);
                  return;
                }
                Activity activity = requestState.activity;
                if (activity == null) {
                  result.error("noActivity", "The app is not in front", null);
                  return;
                }
                requestState.pendingResult = new ChannelCall(onResult, onDropped, (byte) 11, false);
                try {
                  activity.startActivityForResult(intent, requestState.id);
                } catch (Exception e) {
                  requestState.pendingResult = null;
                  result.error("noDialog", e.toString(), null);
                }
                return;
              }

            case 2024307443: /* saveToDownloads */
              {
                if (!target.equals("saveToDownloads")) break;
                // Queued on the worker thread, with the call and the result wrapped in a
                // ResultRunnable, instead of running on the caller's thread.
                CallbackAction op = new CallbackAction(this, call, (byte) 0);
                Runnable task = new ResultRunnable(op, this, result, (byte) 0);
                this.executor.execute(task);
                return;
              }
            default:
              break;
          }
          result.notImplemented();
          return;
        }

      default:
        {
          String target = (String) call.method;
          switch (target.hashCode()) {
            case 3440673: /* pick */
              {
                if (!target.equals("pick")) break;
                // A maxItems of 0 or 1 leaves limit null and builds single-pick intents. A value
                // of 2 or more builds multi-pick intents capped at that count; for example, 5 puts
                // 5 into the picker's max extra.
                int maxItems = ((Number) call.argument("maxItems")).intValue();
                BoundedQueue limit = maxItems >= 2
                    ? new BoundedQueue(maxItems)
                    : null;
                PickOptions options = new PickOptions((byte) 6);
                Intent intent;
                if (limit != null) {
                  int max = limit.maxItems;
                  int sdk = Build.VERSION.SDK_INT;
                  // The system photo picker is used on API 33 and above, or on API 30 to 32 when
                  // the SDK extension version is at least 2. Otherwise an installed androidx or
                  // Google Play services picker activity is tried, and OPEN_DOCUMENT is the last
                  // resort.
                  if (sdk >= 33 || sdk >= 30 && SdkExtensionChecker.extensionVersion() >= 2) {
                    intent = new Intent("android.provider.action.PICK_IMAGES");
                    intent.setType("image/*");
                    // The system picker has its own upper bound, so a larger maxItems is rejected
                    // with invalidArgs before any dialog opens.
                    if (max > MediaStore.getPickImagesMaxLimit()) {
                      Logger.warn("Max items must be less or equals MediaStore.getPickImagesMaxLimit()");
                      result.error("invalidArgs", "maxItems is over the picker's limit of " + MediaStore.getPickImagesMaxLimit(), null);
                      return;
                    }

                    intent.putExtra("android.provider.extra.PICK_IMAGES_MAX", max);
                  } else if (FilterableValue.findAndroidxPicker(context) != null) {
                    ResolveInfo resolved = FilterableValue.findAndroidxPicker(context);
                    if (resolved == null) {
                      Logger.error("Required value was null.");
                      return;
                    }

                    ActivityInfo info = resolved.activityInfo;
                    intent = new Intent("androidx.activity.result.contract.action.PICK_IMAGES");
                    intent.setClassName(info.applicationInfo.packageName, info.name);
                    intent.setType("image/*");
                    intent.putExtra("com.google.android.gms.provider.extra.PICK_IMAGES_MAX", max);
                  } else if (FilterableValue.findGmsPicker(context) != null) {
                    ResolveInfo resolved = FilterableValue.findGmsPicker(context);
                    if (resolved == null) {
                      Logger.error("Required value was null.");
                      return;
                    }

                    ActivityInfo info = resolved.activityInfo;
                    intent = new Intent("com.google.android.gms.provider.action.PICK_IMAGES");
                    intent.setClassName(info.applicationInfo.packageName, info.name);
                    intent.putExtra("com.google.android.gms.provider.extra.PICK_IMAGES_MAX", max);
                  } else {
                    // This document fallback sets no count extra; ALLOW_MULTIPLE only permits
                    // several selections.
                    intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                    if (intent.getType() == null) {
                      intent.setType("*/*");
                      intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "video/*"});
                    }
                  }
                } else {
                  int sdk = Build.VERSION.SDK_INT;
                  if (sdk >= 33 || sdk >= 30 && SdkExtensionChecker.extensionVersion() >= 2) {
                    intent = new Intent("android.provider.action.PICK_IMAGES");
                    intent.setType("image/*");
                  } else if (FilterableValue.findAndroidxPicker(context) != null) {
                    ResolveInfo resolved = FilterableValue.findAndroidxPicker(context);
                    if (resolved == null) {
                      Logger.error("Required value was null.");
                      return;
                    }
                    ActivityInfo info = resolved.activityInfo;
                    intent = new Intent("androidx.activity.result.contract.action.PICK_IMAGES");
                    intent.setClassName(info.applicationInfo.packageName, info.name);
                    intent.setType("image/*");
                  } else if (FilterableValue.findGmsPicker(context) != null) {
                    ResolveInfo resolved = FilterableValue.findGmsPicker(context);
                    if (resolved == null) {
                      Logger.error("Required value was null.");
                      return;
                    }

                    ActivityInfo info = resolved.activityInfo;
                    intent = new Intent("com.google.android.gms.provider.action.PICK_IMAGES");
                    intent.setClassName(info.applicationInfo.packageName, info.name);
                    intent.setType("image/*");
                  } else {
                    intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("image/*");
                    if (intent.getType() == null) {
                      intent.setType("*/*");
                      intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "video/*"});
                    }
                  }
                }

                // PickCallback receives the limit, which is null for a single pick, together with
                // the options; it becomes the pending pair along with the CancelHandler.
                PickCallback picker = new PickCallback(limit, options, result);
                CancelHandler listener = new CancelHandler(result, (byte) 0);
                if (requestState.pendingResult != null) {
                  result.error("busy", "Another dialog is already open", null);
                  return;
                }
                Activity activity = requestState.activity;
                if (activity == null) {
                  result.error("noActivity", "The app is not in front", null);
                  return;
                }
                requestState.pendingResult = new ChannelCall(picker, listener, (byte) 11, false);
                try {
                  activity.startActivityForResult(intent, requestState.id);
                } catch (Exception e) {
                  requestState.pendingResult = null;
                  // Unlike the document methods, a failed launch here is reported with the
                  // noActivity code.
                  result.error("noActivity", e.toString(), null);
                }
                return;
              }
            case 552585030: /* capture */
              {
                if (!target.equals("capture")) break;
                File file = new File((String) call.argument("path"));
                Uri baseUri;
                // Creating the parent directories and resolving the FileProvider URI (authority is
                // the package name plus .photos) can both fail. Either failure is reported as
                // ioError, and no camera is started.
                try {
                  File parent = file.getParentFile();
                  if (parent != null) {
                    parent.mkdirs();
                  }
                  baseUri =
                      FileProvider.getUriForFile(
                          context, context.getPackageName() + ".photos", file);
                } catch (Exception e) {
                  result.error("ioError", e.toString(), null);
                  return;
                }

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // "output" is the MediaStore.EXTRA_OUTPUT key, which tells the camera app to write
                // the full-size image to this URI.
                intent.putExtra("output", baseUri);
                intent.setClipData(ClipData.newRawUri("", baseUri));
                // Both read and write are granted on the ClipData URI, so the camera can write its
                // output there.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // PickCallback is given the target file. A launch failure is passed to
                // ChannelResultAdapter rather than being formatted into an error code here.
                PickCallback listener = new PickCallback(result, file);
                CancelHandler cancel = new CancelHandler(result, (byte) 1);
                ResultCallback errorHandler = new ChannelResultAdapter(result, (byte) 1);
                if (requestState.pendingResult != null) {
                  result.error("busy", "Another dialog is already open", null);
                  return;
                }
                Activity activity = requestState.activity;
                if (activity == null) {
                  result.error("noActivity", "The app is not in front", null);
                  return;
                }
                requestState.pendingResult = new ChannelCall(listener, cancel, (byte) 11, false);
                try {
                  activity.startActivityForResult(intent, requestState.id);
                } catch (Exception e) {
                  requestState.pendingResult = null;
                  errorHandler.invoke(e);
                }
                return;
              }
            case 1786687533: /* saveToPictures */
              {
                if (!target.equals("saveToPictures")) break;
                // The image methods all run through runAsync on the worker thread, and the byte
                // selects which ImageMethodHandler operation runs.
                runAsync(result, new ImageMethodHandler(this, call, (byte) 3));
                return;
              }
            case 109757182: /* stage */
              {
                if (!target.equals("stage")) break;
                runAsync(result, new ImageMethodHandler(this, call, (byte) 2));
                return;
              }
            case 1957454356: /* inspect */
              {
                if (!target.equals("inspect")) break;
                runAsync(result, new ImageMethodHandler(this, call, (byte) 0));
                return;
              }
            case -460071585: /* freeBytes */
              {
                if (!target.equals("freeBytes")) break;
                runAsync(result, new ThrowableSource(call, (byte) 0));
                return;
              }
            case -318184504: /* preview */
              {
                if (!target.equals("preview")) break;
                runAsync(result, new ImageMethodHandler(this, call, (byte) 1));
                return;
              }

            default:
              break;
          }
          result.notImplemented();
          return;
        }
    }
  }

  /**
   * Walks the Throwables yielded by the sequence built from e and NextCause, and returns true at
   * the first one whose message contains ENOSPC, the POSIX no-space error name. Null messages are
   * skipped; false means none matched.
   */
  public static boolean isNoSpaceError(Exception e) {
    NextCause next = new NextCause((byte) 1);
    GeneratorSequence causes =
        new GeneratorSequence(
            new ThrowableSource(e, (byte) 1),
            next);
    Iterator iterator = causes.iterator();
    while (iterator.hasNext()) {
      String message = ((Throwable) iterator.next()).getMessage();
      if (message != null && StringHelpers.contains(message, "ENOSPC")) {
        return true;
      }
    }
    return false;
  }

  /** Writes into a ".partial" file first and renames it over the destination when done. */
  public static void writeFileAtomically(String destPath, ResultCallback writer) {
    try {
      File dest = new File(destPath);
      // Example: destPath /data/out/a.jpg is written as /data/out/a.jpg.partial, so dest itself
      // never holds half-written data.
      File partial = new File(destPath.concat(".partial"));
      File parent = dest.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      Throwable error;
      try {
        FileOutputStream output = new FileOutputStream(partial);
        try {
          writer.invoke(output);
          // Flushing and syncing before close and rename ensures the bytes reach the disk before
          // the final name points at them.
          output.flush();
          output.getFD().sync();
        } catch (Throwable t) {
          IoUtils.closeFinally(output, t);
          throw t;
        }
        output.close();
        // renameTo returns false rather than throwing, so this IOException sends the case through
        // the same cleanup as a failed write.
        if (!partial.renameTo(dest)) {
          throw new IOException("Can't rename " + partial);
        }
        return;
      } catch (Throwable t) {
        error = t;
      }
      // Any failure deletes the partial file. Out-of-space failures are wrapped in
      // NoSpaceException so callers can tell them apart; others are rethrown unchanged.
      partial.delete();
      throw error instanceof Exception && isNoSpaceError((Exception) error)
          ? new NoSpaceException(error)
          : error;
    } catch (Throwable thrown) {
      // sneakyThrow rethrows checked throwables without this method having to declare them.
      throw sneakyThrow(thrown);
    }
  }

  public Map compressImage(String sourcePath, String destPath, int targetWidth, int targetHeight, int quality, int orientation) throws ImageReadException {
    // Normalises orientation to quarter turns from 0 to 3, including negative values: -1 gives (-1
    // % 4 + 4) % 4 = 3, and 5 gives 1.
    int turns = (orientation % 4 + 4) % 4;
    NamedValue size;
    // An odd number of turns swaps the target before decoding, because rotation swaps it back. For
    // example, a target of 800x600 with one turn decodes at 600x800 and ends at 800x600.
    if (turns % 2 == 1) {
      size = new NamedValue(targetHeight, targetWidth);
    } else {
      size = new NamedValue(targetWidth, targetHeight);
    }

    int decodeWidth = ((Number) size.key).intValue();
    int decodeHeight = ((Number) size.value).intValue();
    // current always holds the one live bitmap, so the finally block recycles whichever bitmap is
    // current, even after an exception.
    RegexWrapper current = new RegexWrapper();

    Bitmap bitmap;
    try {
      // The decode size is handed to TargetSizeListener, and any IOException from decoding becomes
      // an ImageReadException.
      bitmap = ImageDecoder.decodeBitmap(createImageSource(sourcePath), new TargetSizeListener(decodeWidth, decodeHeight));
    } catch (IOException e) {
      throw new ImageReadException(e);
    }

    current.value = bitmap;
    try {
      if (turns != 0) {
        int width = bitmap.getWidth();
        int height = ((Bitmap) current.value).getHeight();
        Matrix matrix = new Matrix();

        matrix.postRotate(turns * 90.0F);
        // createBitmap may return the same object, so the old bitmap is recycled only when a new
        // one was created.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        Object previous = current.value;
        if (bitmap != previous) {
          ((Bitmap) previous).recycle();
        }

        current.value = bitmap;
      }

      // On both paths, bitmap is the same object as current.value here, so the alpha check runs on
      // the rotated image.
      if (bitmap.hasAlpha()) {
        // Flatten transparency onto a white background
        Bitmap opaque = Bitmap.createBitmap(((Bitmap) current.value).getWidth(), ((Bitmap) current.value).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap((Bitmap) current.value, 0.0F, 0.0F, null);
        ((Bitmap) current.value).recycle();
        current.value = opaque;
      }

      // Because the write is atomic, a failure leaves any existing file at destPath untouched.
      writeFileAtomically(
              destPath, new BitmapCompressor(current, quality));

      NamedValue[] entries = new NamedValue[3];
      // bytes is measured from the written file, while width and height are the final dimensions
      // after rotation.
      Long bytes = new File(destPath).length();
      entries[0] = new NamedValue("bytes", bytes);
      Integer width = ((Bitmap) current.value).getWidth();
      entries[1] = new NamedValue("width", width);
      Integer height = ((Bitmap) current.value).getHeight();
      entries[2] = new NamedValue("height", height);
      return PairMaps.pairsToMap(entries);

    } finally {
      ((Bitmap) current.value).recycle();
    }
  }

  public InputStream openStream(String path) throws IOException {
    if (path.startsWith("content://")) {
      InputStream stream = context.getContentResolver().openInputStream(Uri.parse(path));
      if (stream == null) {
        throw new IOException("Can't read ".concat(path));
      }
      return stream;
    }

    return new FileInputStream(new File(path));
  }

  public ImageInfo readImageInfo(String path) throws ImageReadException {
    RegexWrapper captured = new RegexWrapper();
    try {
      // A DecodeStopException ends decoding without an error. Whatever the listener stored in
      // captured is checked afterwards, and null is reported as ImageReadException(null).
      ImageDecoder.decodeBitmap(createImageSource(path), new HeaderListener(captured, (byte) 1));
    } catch (DecodeStopException ignored) {
      // decoding stopped; the captured info is checked below
    } catch (IOException e) {
      throw new ImageReadException(e);
    }
    ImageInfo info = (ImageInfo) captured.value;

    if (info == null) {
      throw new ImageReadException(null);
    }
    return info;
  }

  public ImageDecoder.Source createImageSource(String path) {
    if (path.startsWith("content://")) {
      return ImageDecoder.createSource(context.getContentResolver(), Uri.parse(path));
    }
    return ImageDecoder.createSource(new File(path));
  }

  /**
   * Wraps the work, this object and the result in a ResultRunnable and queues it behind any
   * earlier tasks on the single worker thread.
   */
  public void runAsync(MethodResult result, ResultSink callback) {
    Runnable task = new ResultRunnable(callback, this, result, (byte) 1);
    executor.execute(task);
  }

  public void writeExifDate(Uri uri, String value, String offset) {
    Exception error;
    try {
      // The "rw" mode is needed because saveAttributes writes the changes back through this same
      // descriptor. A null descriptor returns without logging.
      ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "rw");
      if (descriptor == null) return;

      try {
        ExifInterface exif = new ExifInterface(descriptor.getFileDescriptor());
        exif.setAttribute("DateTimeOriginal", value);
        exif.setAttribute("OffsetTimeOriginal", offset);
        exif.saveAttributes();
      } catch (Throwable t) {
        IoUtils.closeFinally(descriptor, t);
        throw t;
      }
      descriptor.close();
      return;
    } catch (Exception e) {
      error = e;
    }
    Log.w("PhotosChannel", "Couldn't date the saved picture: " + error);
  }

  public void startActivitySafely(MethodResult result, Intent intent, Intent check, String errorCode) {
    Context context = this.context;
    try {
      // When a check intent is given it is resolved first, and throwing ActivityNotFoundException
      // reuses the same error path as a failed launch.
      if (check != null && check.resolveActivity(context.getPackageManager()) == null) {
        throw new ActivityNotFoundException();
      }
      // NEW_TASK is required because the activity is started from the application context, not
      // from an activity.
      context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      result.success(null);
    } catch (ActivityNotFoundException e) {
      result.error(errorCode, e.toString(), null);
    }
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as is. The
   * RuntimeException return type only lets callers write throw sneakyThrow(...); the method never
   * returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
