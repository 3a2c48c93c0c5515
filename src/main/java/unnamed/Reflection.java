/*
 * Wraps Java classes in ClassReference objects and holds one ReflectionFactory chosen once at
 * class load.
 */
package unnamed;

public abstract class Reflection {

  public static final ClassReference kotlinClass(Class jClass) {
    reflectionFactory.getClass();
    return new ClassReference(jClass);
  }

  public static final ReflectionFactory reflectionFactory;

  // prefer the full reflection implementation when it is on the classpath
  static {
    ReflectionFactory factory = null;
    try {
      // Only these four exception types fall back to the plain factory; any other error from
      // loading escapes the static initializer.
      factory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
    } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
    }
    reflectionFactory = factory == null ? new ReflectionFactory() : factory;
  }
}
