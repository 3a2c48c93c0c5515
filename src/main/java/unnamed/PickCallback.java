/*
 * Answers a MethodResult from an activity result in one of two modes, set by the constructor used.
 * With a file it reports the camera's output path; without one it collects picked URIs up to a
 * bound. onActivityResult is the only entry point, and each call answers result exactly once.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes the picker's result (answers the picked URIs as strings, at most max.maxItems of them, or
 * one when max is null) or the camera's result (answers the photo's path, or null when no photo
 * was taken).
 */
public final class PickCallback implements ActivityBinding {
  public final BoundedQueue max;
  public final MethodResult result;
  public final File file;

  /**
   * Picker mode: file stays null, and options is taken but not kept.
   */
  public PickCallback(BoundedQueue max, PickOptions options, MethodResult result) {
    this.max = max;
    this.result = result;
    this.file = null;
  }

  /**
   * Camera mode: max stays null, so only the file branch of onActivityResult ever runs.
   */
  public PickCallback(MethodResult result, File file) {
    this.max = null;
    this.result = result;
    this.file = file;
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean ok = resultCode == Activity.RESULT_OK;
    if (file != null) {
      // The camera wrote into the file it was given; the intent carries nothing.
      result.success(ok ? file.getPath() : null);
      return true;
    }
    // Example: with maxItems 3 and a ClipData of 5 items, the loop stops after the first 3 URIs.
    // With max null the bound is 1, and with maxItems 0 the list stays empty.
    int bound = max != null ? max.maxItems : 1;
    ArrayList picked = new ArrayList();
    if (ok && data != null) {
      // A multiple pick comes as ClipData; a single one may come only as the data URI.
      ClipData clip = data.getClipData();
      if (clip != null) {
        for (int i = 0; i < clip.getItemCount() && picked.size() < bound; i++) {
          picked.add(clip.getItemAt(i).getUri().toString());
        }
      } else if (data.getData() != null) {
        picked.add(data.getData().toString());
      }
    }
    // A cancelled pick answers an empty list, as the dropped dialog's CancelHandler does.
    result.success(picked);
    return true;
  }
}
