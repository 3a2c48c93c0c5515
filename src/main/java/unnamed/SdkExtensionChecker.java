package unnamed;

public abstract class SdkExtensionChecker {
  public static int extensionVersion() {
    throw new UnsupportedOperationException("TODO");
  }
}
