package unnamed;

/** The function type with 22 arguments. */
public interface Lambda22 extends ChannelListener {
}
