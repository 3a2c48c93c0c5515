/*
 * Base for bound references; only the receiver is kept, so subclasses reach their target through
 * sink.
 */
package unnamed;

/**
 * A bound function reference (arity, receiver, owner, name, signature, flags); only the bound
 * receiver is read, as the sink that the reference calls.
 */
public abstract class FunctionReference {
  public final Object sink;

  public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
    this.sink = receiver;
  }
}
