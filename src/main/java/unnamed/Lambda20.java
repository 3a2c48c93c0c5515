package unnamed;

/** The function type with 20 arguments. */
public interface Lambda20 extends ChannelListener {
}
