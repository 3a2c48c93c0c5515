/*
 * Steps through a cause chain; the null at its end suits GeneratorSequence, where null ends the
 * sequence.
 */
package unnamed;

/** Kind 1: the step of a cause chain, a throwable's cause (null at the end). */
public final class NextCause implements ResultCallback {
  public final byte kind;

  public NextCause(byte k) {
    this.kind = k;
  }

  @Override
  public Object invoke(Object value) {
    return ((Throwable) value).getCause();
  }
}
