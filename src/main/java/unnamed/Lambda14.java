package unnamed;

/** The function type with 14 arguments. */
public interface Lambda14 extends ChannelListener {
}
