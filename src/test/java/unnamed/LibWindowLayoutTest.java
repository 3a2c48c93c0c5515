/*
 * Checks two platform bridges under Robolectric. Registering a callback with a window extensions
 * object adds a proxy listener that passes each WindowLayoutInfo on to the app's sink, and
 * disposing the registration removes just that proxy. ApiInsetsCompat answers visibility for a
 * mask of compat type bits by asking the platform WindowInsets.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.WindowInsets;
import android.view.WindowInsets.Type;
import androidx.window.extensions.layout.WindowLayoutInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibWindowLayoutTest {
  /** Plays the window extensions: a listener list per activity. */
  public static class Extensions {
    /**
     * This is public so the test can seed a listener of its own and then reach the registrar's
     * proxy by its index.
     */
    public final List listeners = new ArrayList();

    public void addWindowLayoutInfoListener(Activity activity, Consumer listener) {
      listeners.add(listener);
    }

    public void removeWindowLayoutInfoListener(Consumer listener) {
      listeners.remove(listener);
    }
  }

  @Test
  public void registeredProxyForwardsLayoutsAndIsRemovedAgain() {
    Extensions ext = new Extensions();
    Consumer other = x -> {};
    ext.listeners.add(other);
    List got = new ArrayList();
    LayoutInfoSink sink = got::add;
    WindowLayoutCallback callback = new WindowLayoutCallback(1, sink, LayoutInfoSink.class, "accept", "accept(Ljava/lang/Object;)V", 0);
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    WindowLayoutRegistration registration =
        new WindowLayoutRegistrar(getClass().getClassLoader()).register(ext, null, activity, callback);
    WindowLayoutInfo info = new WindowLayoutInfo();
    ((Consumer) ext.listeners.get(1)).accept(info);
    assertEquals(List.of(info), got);
    registration.dispose();
    assertEquals(List.of(other), ext.listeners);
  }

  @Test
  public void compatTypeBitsAskThePlatformInsets() {
    WindowInsets insets = new WindowInsets.Builder()
        .setVisible(Type.statusBars(), false)
        .setVisible(Type.navigationBars(), true)
        .setVisible(Type.ime(), true)
        .build();
    ApiInsetsCompat compat = new ApiInsetsCompat(WindowInsetsCompat.toWindowInsetsCompat(insets), insets);
    // The bits follow WindowInsetsCompat.Type: 1 is status bars, 2 navigation bars and 8 the IME.
    // A mask is visible only when every type in it is visible, so 1 | 8 is false because status
    // bars are hidden.
    assertTrue(compat.isVisible(8));
    assertTrue(compat.isVisible(2 | 8));
    assertFalse(compat.isVisible(1));
    assertFalse(compat.isVisible(1 | 8));
  }
}
