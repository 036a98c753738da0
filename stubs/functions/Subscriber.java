// Stand-in for an RxJava internal: a consumer of values.
package functions;

public interface Subscriber {
    void accept(Object value);
}
