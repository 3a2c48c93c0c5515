/*
 * Exposes the Java Class behind a class reference.
 */
package unnamed;

public interface KClass {
  Class getJClass();
}
