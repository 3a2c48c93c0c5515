/*
 * A Runnable that reports the system bars' state to listener.owner from the given visibility
 * flags; run ignores kind.
 */
package unnamed;

import android.view.View;

/** Kind 0 tells the listener's owner whether the system bars show, from the visibility flags. */
public final class VisibilityChangeTask implements Runnable {
  public final SystemUiVisibilityListener listener;
  public final int flags;
  public final byte kind;

  public VisibilityChangeTask(SystemUiVisibilityListener listener, int flags, byte k) {
    this.listener = listener;
    this.flags = flags;
    this.kind = k;
  }

  @Override
  public void run() {
    // The bars count as shown unless SYSTEM_UI_FLAG_FULLSCREEN is set. Flags with that bit give
    // false, as MainActivityTest checks.
    listener.owner.systemChromeChanged((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
  }
}
