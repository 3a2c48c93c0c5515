/*
 * A ResultSink whose execute switches on kind. Kind 0 measures free space with StatFs and returns
 * it as a Long; any other kind returns value unchanged.
 */
package unnamed;

import android.os.StatFs;

/**
 * Kind 0 is the freeBytes job: the bytes available to the app at the call's "path". Kind 1 gives
 * the throwable it holds, the start of isNoSpaceError's cause sequence.
 */
public final class ThrowableSource implements ResultSink {
  public final Object value;
  public final byte kind;

  public ThrowableSource(Object x, byte k) {
    this.value = x;
    this.kind = k;
  }

  @Override
  public Object execute() {
    switch (kind) {
      case 0:
        // For kind 0, value must be a MethodCall, and its "path" argument must name a path on the
        // volume being measured.
        return new StatFs((String) ((MethodCall) value).argument("path")).getAvailableBytes();
      default:
        return value;
    }
  }
}
