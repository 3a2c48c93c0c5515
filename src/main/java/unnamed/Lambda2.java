package unnamed;

/** The function type with 2 arguments. */
public interface Lambda2 extends ChannelListener {
}
