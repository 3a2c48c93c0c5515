/*
 * Stream helpers: copying with a given buffer size, closing after a failure, and a class equality
 * key.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IoUtils {

  /** Closes the resource after a failure; a close failure is added to it, never thrown. */
  public static void closeFinally(Closeable closeable, Throwable cause) {
    try {
      closeable.close();
    } catch (Throwable closeFailure) {
      cause.addSuppressed(closeFailure);
    }
  }

  public static long copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
    byte[] buffer = new byte[bufferSize];
    long copied = 0;
    // read returns -1 only at end of stream, and copied grows after each write. A read of 0 bytes
    // just loops again.
    for (int read; (read = in.read(buffer)) >= 0; copied += read) {
      out.write(buffer, 0, read);
    }
    return copied;
  }

  /** The equality key of a class reference: its boxed Java class, so int and Integer are one. */
  public static Object keyOf(ClassReference reference) {
    // wrap() maps a primitive type to its box and leaves other types unchanged; for example,
    // int.class becomes Integer.class.
    return java.lang.invoke.MethodType.methodType(reference.jClass).wrap().returnType();
  }
}
