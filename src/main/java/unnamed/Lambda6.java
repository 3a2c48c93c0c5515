package unnamed;

/** The function type with 6 arguments. */
public interface Lambda6 extends ChannelListener {
}
