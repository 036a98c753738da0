package stream;

import reactive.ValueReceiver;

/**
 * A source that can test property based on the element.
 */
public interface PredicateSource<T> extends ValueReceiver<T> {
    /**
     * Returns whether the given element has the tested property.
     */
    boolean test(T value);
}
