// Stand-in for an RxJava internal: a predicate or function; implementers name it test or convert.
package functions;

public interface Mapper {
    default boolean test(Object value) {
        throw new UnsupportedOperationException("test is not handled by " + getClass().getName());
    }

    default Object convert(Object value) {
        throw new UnsupportedOperationException("convert is not handled by " + getClass().getName());
    }
}
