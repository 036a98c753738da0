// Stand-in for an RxJava internal: a function; implementers name it apply or mapError.
package functions;

public interface Callback {
    default Object apply(Object value) {
        throw new UnsupportedOperationException("apply is not handled by " + getClass().getName());
    }

    default Object mapError(Object error) {
        throw new UnsupportedOperationException("mapError is not handled by " + getClass().getName());
    }
}
