package unnamed;

import android.content.Intent;

import java.io.File;

public final class PickCallback implements ActivityBinding {
  public PickCallback(BoundedQueue max, PickOptions options, MethodResult result) {
  }

  public PickCallback(MethodResult result, File file) {
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    throw new UnsupportedOperationException("TODO");
  }
}
