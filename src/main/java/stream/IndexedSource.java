package stream;

/**
 * A source that answers an int query with an int.
 */
public interface IndexedSource<T> extends Source<T> {
    /**
     * Answers the int query i with an int result.
     */
    int at(int i);
}
