package unnamed;

/** The function type with 12 arguments. */
public interface Lambda12 extends ChannelListener {
}
