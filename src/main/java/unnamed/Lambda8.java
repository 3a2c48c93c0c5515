package unnamed;

/** The function type with 8 arguments. */
public interface Lambda8 extends ChannelListener {
}
