package unnamed;

/** The function type with 21 arguments. */
public interface Lambda21 extends ChannelListener {
}
