package unnamed;

public interface Continuation {
}
