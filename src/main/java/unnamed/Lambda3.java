package unnamed;

/** The function type with 3 arguments. */
public interface Lambda3 extends ChannelListener {
}
