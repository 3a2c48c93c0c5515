package unnamed;

/** The function type with one argument. */
public interface ValueFilter extends ChannelListener {
}
