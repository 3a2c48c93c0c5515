package unnamed;

public abstract class InsetTypeMapper {
  public static int toPlatformType(int compatTypeMask) {
    throw new UnsupportedOperationException("TODO");
  }
}
