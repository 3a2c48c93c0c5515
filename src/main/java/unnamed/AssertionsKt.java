package unnamed;

public abstract class AssertionsKt {
  public static final int ASSERTIONS_ENABLED = 0;
}
