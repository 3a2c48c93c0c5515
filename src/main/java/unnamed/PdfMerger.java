/*
 * Merges PDF files through PDFBox's PDFMergerUtility in one static call that keeps no state.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

public abstract class PdfMerger {
  /** Writes the pages of all parts, in list order, into out. */
  public static void mergeFiles(ArrayList<File> parts, File out) throws IOException {
    // A fresh merger is made for each call, so separate merges share nothing.
    PDFMergerUtility merger = new PDFMergerUtility();
    for (File part : parts) {
      merger.addSource(part);
    }
    merger.setDestinationFileName(out.getPath());
    // Parts are read from their files; a temp-file cache keeps memory flat for long reports.
    merger.mergeDocuments(IOUtils.createTempFileOnlyStreamCache());
  }
}
