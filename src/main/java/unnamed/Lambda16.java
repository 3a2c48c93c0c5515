package unnamed;

/** The function type with 16 arguments. */
public interface Lambda16 extends ChannelListener {
}
