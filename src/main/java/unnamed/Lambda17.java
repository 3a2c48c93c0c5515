package unnamed;

/** The function type with 17 arguments. */
public interface Lambda17 extends ChannelListener {
}
