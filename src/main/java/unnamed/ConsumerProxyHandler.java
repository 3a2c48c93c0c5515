package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ConsumerProxyHandler implements InvocationHandler {
  public ConsumerProxyHandler(WindowLayoutListenerRef ref, WindowLayoutCallback callback) {
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    throw new UnsupportedOperationException("TODO");
  }
}
