// Stand-in for an RxJava internal: a receiver of values.
package reactive;

public interface ValueReceiver<T> {
}
