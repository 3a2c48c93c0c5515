/*
 * Gives the Executor that runs work on the Context's main thread.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public abstract class ContextExecutors {

  public static Executor mainExecutor(Context context) {
    return context.getMainExecutor();
  }
}
