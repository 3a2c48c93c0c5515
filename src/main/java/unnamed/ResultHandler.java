package unnamed;

/**
 * This interface adds no members to ChannelListener.
 */
public interface ResultHandler extends ChannelListener {
}
