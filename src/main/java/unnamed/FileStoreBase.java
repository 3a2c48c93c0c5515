package unnamed;

import java.io.File;

/** A file store rooted at dir. */
public class FileStoreBase {
  public final File dir;
  public final File context;
  public final String protectionMode;

  public FileStoreBase(File dir, File context, String protectionMode) {
    this.dir = dir;
    this.context = context;
    this.protectionMode = protectionMode;
  }
}
