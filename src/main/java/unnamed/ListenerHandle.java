/*
 * Immutable pairing of a SessionInfo connection with its StateHolder listener.
 */
package unnamed;

public final class ListenerHandle {

  public final SessionInfo connection;

  public final StateHolder listener;

  public ListenerHandle(SessionInfo connection, StateHolder listener) {
    this.connection = connection;
    this.listener = listener;
  }
}
