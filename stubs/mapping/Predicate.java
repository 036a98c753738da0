// Stand-in for an RxJava internal: a predicate, which not every implementer answers.
package mapping;

public interface Predicate {
    default boolean test(Object value) {
        throw new UnsupportedOperationException("test is not handled by " + getClass().getName());
    }
}
