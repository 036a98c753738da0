package app.callbacks;

/**
 * Follow-up of a capacity retry (DispatchRunnable mode 0): counts the retry, so the wait toast
 * shows only on the first one and the chat bridge stops retrying after five.
 */
public final class CapacityRetryRunnable implements Runnable {
    public final WebViewManager manager;

    public CapacityRetryRunnable(WebViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.state++;
    }
}
