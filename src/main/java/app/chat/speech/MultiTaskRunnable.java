/*
 * Runs one of three jobs by mode: ending the chat loading state, loading readability in a
 * ShareActivity, or rethrowing a stored Throwable with an explanatory message.
 */
package app.chat.speech;

import android.view.View;

import com.dralador.basegpt.activities.ShareActivity;

/**
 * The mode decides what payload is: 0 is a ChatUiController, 1 a ShareActivity, and
 * anything else a Throwable.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int mode;

    public final Object payload;
    
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    ChatUiController ui = (ChatUiController) payload;
                    // Reverses CallableTaskRunnable mode 0: the dots are hidden and the footer is
                    // shown again.
                    ui.dotsView.setVisibility(View.GONE);
                    ui.footer.setVisibility(View.VISIBLE);
                    return;
                }
            case 1:
                {
                    final ShareActivity activity = (ShareActivity) payload;

                    activity.loadReadability();
                    return;
                }
            default:
                {
                    final Throwable error = (Throwable) payload;

                    // An OutOfMemoryError is rethrown as a new OutOfMemoryError, so it stays an
                    // Error and is not caught by handlers of Exception.
                    if (error instanceof OutOfMemoryError) {
                        OutOfMemoryError explained = new OutOfMemoryError("Firestore (24.4.1) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                        // initCause keeps the original error and its stack trace attached to the
                        // new message.
                        explained.initCause(error);
                        throw explained;
                    }

                    // Every other Throwable is wrapped in an unchecked RuntimeException, so
                    // throwing it needs no declaration and ends run() on the executing thread.
                    throw new RuntimeException("Internal error in Cloud Firestore (24.4.1).", error);
                }
        }
    }

    public MultiTaskRunnable(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

}
