package unnamed;

/** The function type with 5 arguments. */
public interface Lambda5 extends ChannelListener {
}
