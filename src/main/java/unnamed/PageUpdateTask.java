package unnamed;

public final class PageUpdateTask implements Runnable {
  public PageUpdateTask(ReportContext host, PdfReportWriter writer, int pageNumber) {
  }

  @Override
  public void run() {
    throw new UnsupportedOperationException("TODO");
  }
}
