/*
 * Runs one of three jobs, chosen by mode, on whatever thread executes it. Mode 0 swaps the chat
 * content for an animated loading GIF. Mode 1 has a ChatScreen read a string aloud. Any other mode
 * completes a TaskCompletionSource with the outcome of a Callable. The two untyped fields are cast
 * according to mode, so a caller must pair each mode with the matching payload and extra types.
 */
package app.chat.speech;

import android.view.View;

import com.bumptech.glide.Glide;
import com.dralador.talkgpt.R;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.callbacks.HostContext;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class CallableTaskRunnable implements Runnable {
    /**
     * Picks the branch in run(): 0 expects a ChatUiController and HostContext, 1 a ChatScreen and
     * String, and any other value a TaskCompletionSource and Callable.
     */
    public final int mode;

    public final Object payload;

    public final Object extra;
    
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    final ChatUiController ui = (ChatUiController) payload;
                    final HostContext host = (HostContext) extra;

                    // If Glide throws, the exception is only printed, and the visibility and text
                    // changes below are skipped, so the content can stay on screen without dots.
                    try {
                        // Load the animated dots from raw resources
                        Objects.requireNonNull(Glide.with(host.activity)).
                                asGif().
                                load(R.raw.dots).
                                into(ui.dotsView);

                        ui.dotsView.setVisibility(View.VISIBLE);
                        // Clearing the text and hiding the footer leave only the dots visible;
                        // MultiTaskRunnable mode 0 later hides the dots and shows the footer
                        // again.
                        ui.contentView.setText("");
                        ui.footer.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 1:
                {
                    ((ChatScreen) payload).speakAloud(
                            (String) extra,
                            ((ChatScreen) payload).speechLanguage);
                    return;
                }
            default:
                {
                    final TaskCompletionSource task = (TaskCompletionSource) payload;
                    final Callable callable = (Callable) extra;

                    // An exception from call() is passed to the task, whose listeners get it.
                    try {
                        task.setResult(callable.call());
                        return;
                    } catch (Exception exception) {
                        task.setException(exception);
                    }
                }
        }
    }

    /**
     * The arguments come in the order payload, extra, mode, which differs from the order of the
     * fields.
     */
    public CallableTaskRunnable(Object payload, Object extra, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
    }

}
