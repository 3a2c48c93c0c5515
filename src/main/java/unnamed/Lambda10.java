package unnamed;

/** The function type with 10 arguments. */
public interface Lambda10 extends ChannelListener {
}
