package unnamed;

/** The function type with 11 arguments. */
public interface Lambda11 extends ChannelListener {
}
