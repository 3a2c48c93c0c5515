/*
 * Every step is reflective: load Consumer through the given loader, build a proxy whose calls go
 * to a ConsumerProxyHandler for the ref and callback, and add it on the extensions object for the
 * activity. The remove method is then looked up for later unregistering. Any failure, checked or
 * not, is rethrown as is.
 */
package unnamed;

import android.app.Activity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Registers a reflectively created {@code java.util.function.Consumer} proxy as window layout
 * listener and returns the matching remove method.
 */
public final class WindowLayoutRegistrar {
  public final ClassLoader loader;

  public WindowLayoutRegistrar(ClassLoader loader) {
    this.loader = loader;
  }

  public WindowLayoutRegistration register(
      Object extensions, WindowLayoutListenerRef ref, Activity activity, WindowLayoutCallback callback) {
    ConsumerProxyHandler handler = new ConsumerProxyHandler(ref, callback);

    final Class<?> consumerClass;
    final Object proxy;
    try {
      // getMethod matches parameter types exactly, so this Consumer class must be the one the
      // extensions methods declare.
      consumerClass = loader.loadClass("java.util.function.Consumer");
      proxy = Proxy.newProxyInstance(
          loader, new Class<?>[] {consumerClass}, handler);

      final Method addMethod =
          extensions
              .getClass()
              .getMethod(
                  "addWindowLayoutInfoListener",
                  Activity.class,
                  consumerClass);
      addMethod.invoke(extensions, activity, proxy);

      final Method removeMethod =
          extensions
              .getClass()
              .getMethod(
                  "removeWindowLayoutInfoListener",
                  consumerClass);
      return new WindowLayoutRegistration(removeMethod, extensions, proxy);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The unchecked cast to T lets a checked exception escape without a throws clause; the
   * RuntimeException return type only lets callers write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
