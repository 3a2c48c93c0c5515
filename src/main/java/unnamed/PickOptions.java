package unnamed;

/** The picker's options; only kind 6 (images) is made, and nothing reads more than the kind. */
public final class PickOptions {
  public final byte kind;

  public PickOptions(byte k) {
    this.kind = k;
  }
}
