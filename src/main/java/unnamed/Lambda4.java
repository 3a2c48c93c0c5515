package unnamed;

/** The function type with 4 arguments. */
public interface Lambda4 extends ChannelListener {
}
