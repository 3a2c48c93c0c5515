/*
 * Passes directory, context file and protection mode unchanged to FileStoreBase.
 */
package unnamed;

import java.io.File;

public final class PersistentFileStore extends FileStoreBase {
  public PersistentFileStore(File dir, File context, String protectionMode) {
    super(dir, context, protectionMode);
  }
}
