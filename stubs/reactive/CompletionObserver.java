// Stand-in for an RxJava internal: the observer of a completion.
package reactive;

public interface CompletionObserver {
    void onSubscribe(Object subscription);
}
