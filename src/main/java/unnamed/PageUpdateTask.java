/*
 * Builds a map with jobId, page and pages and sends it as a "progress" call on the host's channel.
 */
package unnamed;

import java.util.HashMap;

/** Tells the Dart side, on the main thread, how far an export has drawn: page n of pages. */
public final class PageUpdateTask implements Runnable {
  public final ReportContext host;
  public final PdfReportWriter writer;
  public final int pageNumber;

  public PageUpdateTask(ReportContext host, PdfReportWriter writer, int pageNumber) {
    this.host = host;
    this.writer = writer;
    this.pageNumber = pageNumber;
  }

  @Override
  public void run() {
    HashMap progress = new HashMap();
    progress.put("jobId", writer.jobId);
    progress.put("page", pageNumber);
    // pages is read from the writer when the task runs, not when it was created.
    progress.put("pages", writer.pageCount);
    host.channel.invokeMethod("progress", progress, null);
  }
}
