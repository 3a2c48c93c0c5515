package unnamed;

/**
 * Adds no methods to ChannelListener.
 */
public interface ActionSource extends ChannelListener {
}
