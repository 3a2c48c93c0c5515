/*
 * A base class whose constructor takes a directory, a context file and a protection mode.
 */
package unnamed;

import java.io.File;

/** A file store rooted at dir. */
public class FileStoreBase {
  public FileStoreBase(File dir, File context, String protectionMode) {}
}
