package unnamed;

/** The function type with 15 arguments. */
public interface Lambda15 extends ChannelListener {
}
