package unnamed;

/** The function type with 9 arguments. */
public interface Lambda9 extends ChannelListener {
}
