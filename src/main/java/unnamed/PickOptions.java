package unnamed;

public final class PickOptions {
  public PickOptions(byte k) {
  }
}
