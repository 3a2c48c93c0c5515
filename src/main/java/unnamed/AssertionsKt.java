package unnamed;

public abstract class AssertionsKt {
  /** 1 when the JVM runs this code with assertions on (-ea). */
  public static final int ASSERTIONS_ENABLED = AssertionsKt.class.desiredAssertionStatus() ? 1 : 0;
}
