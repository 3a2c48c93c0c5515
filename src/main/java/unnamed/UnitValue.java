/*
 * Offers one shared instance; with no equals declared, compare it by identity.
 */
package unnamed;

/** The "no value" result of a callback. */
public final class UnitValue {
  public static final UnitValue INSTANCE = new UnitValue();
}
