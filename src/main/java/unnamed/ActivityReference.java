package unnamed;

import com.skj.money.swield.expense.tracker.MainActivity;

public final class ActivityReference {
  public final short id;
  public MainActivity activity;
  public MethodCall pendingResult;

  public ActivityReference(int id) {
    super();
    this.id = (short) id;
  }

  /** Forgets the given activity and disposes the pending call once it finishes for good. */
  public final void onActivityDestroyed(MainActivity destroyed) {
    // Only a destroy of the tracked activity clears it; a destroy of any other instance is
    // ignored.
    if (activity == destroyed) {
      activity = null;
      // A destroy caused by a configuration change keeps the pending call. Only a real finish
      // clears and disposes it.
      if (destroyed.isFinishing() && !destroyed.isChangingConfigurations()) {
        MethodCall pending = pendingResult;
        pendingResult = null;
        if (pending != null) {
          ((ResultSink) pending.sink).execute();
        }
      }
    }
  }
}
