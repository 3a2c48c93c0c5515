package unnamed;

import java.io.File;
import java.io.IOException;

public abstract class FileUtils {
  public static void copyFile(File src, File dst) throws IOException {
    throw new UnsupportedOperationException("TODO");
  }

  public static void deleteRecursive(File dir) throws IOException {
    throw new UnsupportedOperationException("TODO");
  }
}
