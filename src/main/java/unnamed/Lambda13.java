package unnamed;

/** The function type with 13 arguments. */
public interface Lambda13 extends ChannelListener {
}
