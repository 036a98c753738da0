// Stand-in for a RxJava internal: a receiver of values.
package reactive;

public interface ValueReceiver<T> {
}
