package unnamed;

/** The messenger as the key event side sees it; the same calls as EngineMessenger. */
public interface BinaryMessengerAlt extends EngineMessenger {
}
