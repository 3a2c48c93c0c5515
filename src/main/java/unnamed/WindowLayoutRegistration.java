/*
 * Keeps a removal method, the object it is called on and the proxy that was added, so that dispose
 * can later remove that proxy by reflection.
 */
package unnamed;

import java.lang.reflect.Method;

/** One added window layout listener; dispose removes exactly that proxy again. */
public final class WindowLayoutRegistration {
  public final Method removeMethod;
  public final Object extensions;
  public final Object proxy;

  public WindowLayoutRegistration(Method removeMethod, Object extensions, Object proxy) {
    this.removeMethod = removeMethod;
    this.extensions = extensions;
    this.proxy = proxy;
  }

  public void dispose() {
    try {
      // Failures pass on undeclared and unchanged. An exception thrown inside the removal arrives
      // wrapped in InvocationTargetException.
      removeMethod.invoke(extensions, proxy);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
