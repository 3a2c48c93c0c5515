/*
 * An empty base type with a public no-argument constructor and no members.
 */
package unnamed;

/** Creates reflection objects; the full implementation subclasses it when present. */
public class ReflectionFactory {
  public ReflectionFactory() {
  }
}
