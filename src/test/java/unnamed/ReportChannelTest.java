/*
 * Exports reports through the app's reports channel and checks the resulting PDFs with PDFBox. A
 * report is JSON with a footer pattern and a list of blocks: title, text, heading, a table, and
 * bar, pie and donut charts. The channel answers the page count, sends progress back to Dart and
 * can cancel a job by its id. PDFs are written through the PdfDocument shadow, so each page is
 * stored as an image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.skj.money.swield.expense.tracker.MainActivity;
import example.Example;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportChannelTest {
  private final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

  /** A report with every block type; the table gets `rows` more rows, about 39 a page. */
  static String report(int rows) throws Exception {
    // org.json's lenient parser accepts the unquoted names and single quotes used in this text.
    JSONObject r = new JSONObject("{footer:'Page {page} of {pages}',blocks:[{t:title,text:'March'},"
        + "{t:text,text:'All accounts'},{t:text,muted:true,text:'Made today'},{t:heading,text:Spending},"
        + "{t:table,columns:[{w:0.7,end:false},{w:0.3,end:true}],header:[Category,Amount],rows:["
        + "{style:group,cells:[Food,'120.00']},{style:row,indent:1,cells:[Groceries,'100.00']},"
        + "{style:total,cells:[Total,'120.00']}]},"
        + "{t:chart,kind:bars,slices:[{f:5,color:'#E53935',value:'5.00',label:Food},{f:2,color:'#1E88E5',value:'2.00',label:Bus}]},"
        + "{t:chart,kind:pie,slices:[{sweep:250,f:5,color:'#E53935',value:'70%',label:Food},{sweep:110,f:2,color:'#1E88E5',value:'30%',label:Bus}]},"
        + "{t:chart,kind:donut,gap:2,center:'7.00',slices:[{sweep:250,f:5,color:'#43A047',value:'70%',label:Food},{sweep:106,f:2,color:'#FDD835',value:'30%',label:Bus}]}]}");
    for (int i = 0; i < rows; i++) {
      // Block 4 is the table, and each added row is a plain row numbered from 0.
      r.getJSONArray("blocks").getJSONObject(4).getJSONArray("rows")
          .put(new JSONObject().put("style", "row").put("cells", new org.json.JSONArray().put("Item " + i).put(i + ".00")));
    }
    return r.toString();
  }

  /**
   * Posts an export and waits until the reply is no longer PENDING. For job c it sends cancel
   * straight after posting, before the first wait.
   */
  Object export(String jobId, String json, File file) throws Exception {
    Map args = new HashMap();
    args.put("jobId", jobId);
    args.put("json", json);
    args.put("path", file.getPath());
    int id = Example.send(a, "money_swield/reports", "export", args);
    if (jobId.equals("c")) {
      // cancel answers null at once, and the export then ends with the cancelled error.
      assertEquals(null, Example.call(a, "money_swield/reports", "cancel", Map.of("jobId", "c")));
    }
    Object reply;
    // await can return PENDING while the job still runs, so it is called again.
    do reply = Example.await(a, id); while ("PENDING".equals(reply));
    return reply;
  }

  static int pagesOf(File file) throws Exception {
    try (PDDocument pdf = Loader.loadPDF(file)) {
      return pdf.getNumberOfPages();
    }
  }

  @Test
  public void exportAnswersThePageCountWritesThePdfAndReportsProgress() throws Exception {
    File file = new File(a.getFilesDir(), "r.pdf");
    // The three given rows plus 40 more, along with the title and charts, run onto a second page.
    assertEquals(2, export("j", report(40), file));
    assertEquals(2, pagesOf(file));
    // toDart records the messages sent back, and the last progress for job j is page 2 of 2.
    assertTrue(Example.toDart(a).contains("money_swield/reports progress {jobId=j, pages=2, page=2}"));
  }

  @Test
  public void roundChartLegendGoingOnToANewPageLeavesTheRestOfThatPageFree() throws Exception {
    // 41 bar rows leave room for the pie's graphic; 8 of its 9 legend rows fit on page 1.
    org.json.JSONArray bars = new org.json.JSONArray(), pie = new org.json.JSONArray();
    for (int i = 0; i < 41; i++) bars.put(new JSONObject("{f:1,color:'#E53935',value:'1',label:Bar}"));
    for (int i = 0; i < 9; i++) pie.put(new JSONObject("{sweep:40,f:1,color:'#1E88E5',value:'1',label:Slice}"));
    JSONObject r = new JSONObject("{footer:'{page}',blocks:[{t:chart,kind:bars},{t:chart,kind:pie},"
        + "{t:chart,kind:pie,slices:[{sweep:360,f:1,color:'#43A047',value:'1',label:All}]}]}");
    r.getJSONArray("blocks").getJSONObject(0).put("slices", bars);
    r.getJSONArray("blocks").getJSONObject(1).put("slices", pie);
    assertEquals(2, export("p", r.toString(), new File(a.getFilesDir(), "p.pdf")));
  }

  @Test
  public void longReportIsMergedFromPartsIntoOneFile() throws Exception {
    File file = new File(a.getFilesDir(), "big.pdf");
    // 4000 rows make well over a hundred pages. The file is built from parts in the report-big
    // cache folder, which must be gone once the export ends.
    int pages = (Integer) export("big", report(4000), file);
    assertTrue(pages > 100);
    assertEquals(pages, pagesOf(file));
    assertFalse(new File(a.getCacheDir(), "report-big").exists());
  }

  @Test
  public void cancelStopsTheExportAtTheNextPage() throws Exception {
    File file = new File(a.getFilesDir(), "c.pdf");
    // A cancelled export answers the cancelled error with a null message and leaves no output file
    // and no part folder.
    assertEquals("ERROR cancelled: null", export("c", report(4000), file));
    assertFalse(file.exists());
    assertFalse(new File(a.getCacheDir(), "report-c").exists());
  }
}
