// Stand-in for an RxJava internal: a source of at most one value.
package reactive;

public interface DeferredValue {
    void subscribe(Object subscriber);
}
