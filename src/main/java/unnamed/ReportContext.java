/*
 * Runs PDF report exports, requested over a method channel, one at a time on a background thread
 * and answers each on the main thread. An export builds a PdfReportWriter from this context, the
 * parsed JSON and a per-job cache directory. Its page count, a CancelledException or any other
 * failure becomes the reply. A cancel call only records the job ID in cancelledJobId and answers
 * at once.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Serves the "money_swield/reports" channel and hosts PdfReportWriter: the report colours, the
 * main-thread handler that progress goes through, and the cancel flag the writer checks at each
 * page.
 */
public final class ReportContext implements MethodCallHandler {
  /**
   * Opaque ARGB colours with alpha byte 0xFF; mutedColor is the darkest of the three.
   */
  public static final int mutedColor = 0xFF757575;
  public static final int rowFillColor = 0xFFF1F1F1;
  public static final int lineColor = 0xFFCCCCCC;

  public final MethodChannelWrapper channel;
  public final Handler handler;
  public final ExecutorService executor;
  /** Where each job keeps its 100-page parts until they are merged. */
  public final File cacheDir;
  /** Set on the main thread and read by the export thread at each page, hence volatile. */
  public volatile String cancelledJobId;

  public ReportContext(ChannelHandlerRef messenger, Context context) {
    cacheDir = context.getCacheDir();
    channel = new MethodChannelWrapper(messenger, "money_swield/reports");
    // One thread: reports are laid out one at a time, away from the main thread.
    executor = Executors.newSingleThreadExecutor();
    handler = new Handler(Looper.getMainLooper());
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    // jobId is read before the switch because both methods use it; for an unknown method it goes
    // unused.
    String jobId = (String) call.argument("jobId");
    switch ((String) call.method) {
      case "export":
        // Arguments are read on the main thread; only the writer's work inside the lambda runs on
        // the executor.
        String json = (String) call.argument("json");
        File file = new File((String) call.argument("path"));
        executor.execute(() -> {
          try {
            int pages =
                new PdfReportWriter(this, new JSONObject(json), jobId, new File(cacheDir, "report-" + jobId))
                    .export(file);
            // Every outcome is posted to the main-thread handler, so result is never answered from
            // the executor thread.
            handler.post(() -> result.success(pages));
          } catch (CancelledException e) {
            handler.post(() -> result.error("cancelled", null, null));
          } catch (Throwable e) {
            // Any other Throwable, including the JSONException thrown for malformed json, becomes
            // ioError with the throwable's toString as its message.
            handler.post(() -> result.error("ioError", e.toString(), null));
          }
        });
        return;
      case "cancel":
        // Only one ID is held at a time, so a later cancel replaces an earlier one.
        cancelledJobId = jobId;
        result.success(null);
        return;
      default:
        result.notImplemented();
    }
  }
}
