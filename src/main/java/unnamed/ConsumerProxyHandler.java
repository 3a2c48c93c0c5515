/*
 * Backs a dynamic proxy by switching on method name plus argument count, which tells overloads
 * apart.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Behind the java.util.function.Consumer proxy: accept(v) goes to the callback, and the Object
 * methods a proxy gets asked for (e.g. by the listener list it is added to) answer for the proxy.
 */
public final class ConsumerProxyHandler implements InvocationHandler {
  public final WindowLayoutCallback callback;

  // ref names the listened-for type; the callback's own cast to WindowLayoutInfo checks it.
  public ConsumerProxyHandler(WindowLayoutListenerRef ref, WindowLayoutCallback callback) {
    this.callback = callback;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    // A call with no arguments arrives with args null, so it counts as zero.
    int count = args == null ? 0 : args.length;
    switch (method.getName() + count) {
      case "accept1":
        return callback.invoke(args[0]);
      case "equals1":
        // A proxy equals only itself, even when another proxy wraps the same callback.
        return proxy == args[0];
      case "hashCode0":
        // This stays consistent with identity equality, because the same proxy always returns the
        // same callback's hash.
        return callback.hashCode();
      case "toString0":
        return callback.toString();
      default:
        throw new UnsupportedOperationException("Unexpected method call " + method);
    }
  }
}
