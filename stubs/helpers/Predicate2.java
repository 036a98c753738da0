// Stand-in for an RxJava internal: a predicate.
package helpers;

public interface Predicate2 {
    boolean test(Object value);
}
