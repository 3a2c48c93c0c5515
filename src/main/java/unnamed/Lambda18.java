package unnamed;

/** The function type with 18 arguments. */
public interface Lambda18 extends ChannelListener {
}
