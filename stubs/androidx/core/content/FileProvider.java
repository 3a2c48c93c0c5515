// Stand-in for androidx.core's FileProvider (Google's androidx repository is not reachable): it
// names a file by a content URI of the given authority, as a provider with a root path would.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {
  /**
   * This ignores the context's path configuration; androidx throws for files outside it.
   */
  public static Uri getUriForFile(Context context, String authority, File file) {
    try {
      return new Uri.Builder()
          .scheme("content")
          .authority(authority)
          .path("root" + file.getCanonicalPath())
          .build();
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
    }
  }
}
