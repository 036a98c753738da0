/*
 * When a text result arrives, clears the ChatScreen's pending text callback and then, on the main
 * thread, clicks its translate button through DeferredActionRunnable.
 */
package app.chat.speech;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.Callback;

public final class ResultResetListener implements Callback {
    public final ChatScreen owner;
    @Override
    public final void onResult(String ignored) {
        // The callback is cleared before the click is posted, so it is already null when the
        // translate action runs; the result string itself is ignored.
        owner.pendingTextCallback = null;

        new Handler(Looper.getMainLooper()).post(new DeferredActionRunnable(this, 0));
    }

    public ResultResetListener(final ChatScreen owner) {
        super();
        this.owner = owner;
    }

}
