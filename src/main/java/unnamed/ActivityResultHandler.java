package unnamed;

import android.content.Intent;

public final class ActivityResultHandler implements ActivityBinding {
  public ActivityResultHandler(MethodResult result, Boolean fallback, ResultCallback listener) {
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    throw new UnsupportedOperationException("TODO");
  }
}
