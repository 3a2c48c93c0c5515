/*
 * Holds only the kind byte; PickCallback takes one but keeps nothing of it.
 */
package unnamed;

/** The picker's options; only kind 6 (images) is made. */
public final class PickOptions {
  public final byte kind;

  public PickOptions(byte k) {
    this.kind = k;
  }
}
