/*
 * Decides a document dialog's outcome from the result code and the intent's data URI. A successful
 * result with a URI passes the URI to listener, which carries the work on. Everything else answers
 * the method call directly with fallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Takes a document dialog's result: the chosen document goes to listener, anything else gets fallback. */
public final class ActivityResultHandler implements ActivityBinding {
  public final MethodResult result;
  public final Boolean fallback;
  public final ResultCallback listener;

  public ActivityResultHandler(MethodResult result, Boolean fallback, ResultCallback listener) {
    this.result = result;
    this.fallback = fallback;
    this.listener = listener;
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // A null intent gives a null URI and so takes the fallback path.
    Uri uri = data == null ? null : data.getData();
    // A cancelled dialog, or one that names no document, answers like a dropped one.
    if (resultCode == Activity.RESULT_OK && uri != null) {
      listener.invoke(uri);
    } else {
      result.success(fallback);
    }
    // Always true: it claims every result it is handed.
    return true;
  }
}
