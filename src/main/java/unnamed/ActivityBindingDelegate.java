package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class ActivityBindingDelegate implements ActivityBinding {

  public final PluginBinding pluginBinding;
  public final HashSet newIntentListeners = new HashSet<>();
  public final HashSet activityResultDelegates = new HashSet<>();
  public final HashSet userLeaveListeners = new HashSet<>();
  public final HashSet viewDestroyListeners = new HashSet<>();
  public final HashSet lifecycleListeners;

  public ActivityBindingDelegate(PluginBinding pluginBinding, Lifecycle lifecycle) {
    this.lifecycleListeners = new HashSet<>();
    this.pluginBinding = pluginBinding;
    new HiddenLifecycleReference(lifecycle);
  }


  /**
   * Iterates over a copy, so callbacks may add or remove delegates. Every delegate holding
   * requestCode gets a result. Each callback is removed before it runs, so it fires once.
   * Only with Activity.RESULT_OK is the PROCESS_TEXT extra read, otherwise the callback gets null.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean handled = false;
    Iterator iter = (new HashSet(this.activityResultDelegates)).iterator();

    while (iter.hasNext()) {
      ResultDelegate delegate = (ResultDelegate) iter.next();
      final HashMap pendingResultCallbacks = delegate.pendingResults;
      if (pendingResultCallbacks.containsKey(requestCode)) {
        String text = resultCode == Activity.RESULT_OK ? data.getStringExtra("android.intent.extra.PROCESS_TEXT") : null;
        final ResultCallback cb = (ResultCallback) pendingResultCallbacks.remove(Integer.valueOf(requestCode));
        cb.invoke(text);
        handled = true;
      }
    }

    return handled;
  }
}
