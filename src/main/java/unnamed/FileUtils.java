/*
 * copyFile overwrites an existing destination; deleteRecursive removes a tree, children first.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class FileUtils {
  public static void copyFile(File src, File dst) throws IOException {
    Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  /** Deletes the directory with its contents; a plain file is just deleted. */
  public static void deleteRecursive(File dir) throws IOException {
    // listFiles returns null for a plain file, so recursion stops there.
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteRecursive(child);
      }
    }
    // Children go first because only an empty directory can be deleted.
    dir.delete();
  }
}
