/*
 * Waits for ScreenStateRegistry to report the Chat state, then unregisters itself and, three
 * seconds later on the main thread, hands its text to owner.injectArticle through
 * ObserverRunnable. It fires at most once because it removes itself on the first Chat state.
 */
package app.chat.speech;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.ScreenStateListener;
import app.callbacks.ScreenStateRegistry;

import java.util.Objects;

public final class ChatStateListener implements ScreenStateListener {
    public final ChatScreen owner;
    public final String text;
    @Override
    public final void onStateChanged(ScreenStateRegistry.ScreenState state) {
        if (state == ScreenStateRegistry.ScreenState.Chat) {
            // The result is unused; this only throws if getInstance() returns null, since
            // listeners is reached as a static field.
            Objects.requireNonNull(ScreenStateRegistry.getInstance());
            // Removing itself before scheduling makes later Chat state changes ignore this
            // listener.
            ScreenStateRegistry.listeners.remove(this);

            Handler handler = new Handler(Looper.getMainLooper());

            String captured = text;
            // The 3000 ms delay runs on the main looper whatever thread reported the state.
            handler.postDelayed(
                    new ObserverRunnable(this, captured, 0),
                    3000L
            );
        }
    }

    public ChatStateListener(final ChatScreen owner, String text) {
        super();
        this.owner = owner;
        this.text = text;
    }

}
