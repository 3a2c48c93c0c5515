// Stand-in for androidx.core's FileProvider (Google's androidx repository is not reachable).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
  public static Uri getUriForFile(Context context, String authority, File file) {
    throw new UnsupportedOperationException("TODO");
  }
}
