/*
 * The callback MainActivity.onActivityResult calls for results no photo or document request
 * claims, and that ActivityResultHandler implements.
 */
package unnamed;

import android.content.Intent;

/** Takes an activity result; true when it was this listener's. */
public interface ActivityBinding {
  boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
