package unnamed;

import java.lang.reflect.Method;

public final class WindowLayoutRegistration {
  public WindowLayoutRegistration(Method removeMethod, Object extensions, Object proxy) {
  }
}
