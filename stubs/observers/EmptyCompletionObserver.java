// Stand-in for an RxJava internal: a completion observer that ignores what it receives.
package observers;

import reactive.CompletionObserver;

public final class EmptyCompletionObserver implements CompletionObserver {
    @Override
    public final void onSubscribe(Object subscription) {
    }
}
