package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class PdfMerger {
  public static void mergeFiles(ArrayList<File> parts, File out) throws IOException {
    throw new UnsupportedOperationException("TODO");
  }
}
