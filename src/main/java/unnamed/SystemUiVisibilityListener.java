/*
 * Receives system UI visibility changes and posts the new flags, with this listener, as a
 * VisibilityChangeTask to the view. The handling therefore runs later on the view's UI thread
 * rather than inside the callback.
 */
package unnamed;

import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final Owner owner;
    public final View view;

    public SystemUiVisibilityListener(Owner owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onSystemUiVisibilityChange(int flags) {
        view.post(new VisibilityChangeTask(this, flags, (byte) 0));
    }
}
