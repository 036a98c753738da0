package app.callbacks;

import android.os.CountDownTimer;

import java.util.ArrayList;

/**
 * Page events of the web chat: the listeners told of each state the page reaches, and the page
 * countdown. start hands the state to every listener and restarts the countdown.
 */
public final class ScreenStateRegistry {
    public static ScreenStateRegistry instance;
    public static final ArrayList<ScreenStateListener> listeners = new ArrayList<>();
    public CountDownTimer timer;

    public enum ScreenState {
        Chat
    }

    public static ScreenStateRegistry getInstance() {
        if (instance == null) {
            instance = new ScreenStateRegistry();
        }
        return instance;
    }

    public final void start(ScreenState state) {
        // A copy is walked, so a listener may remove itself while it is told.
        for (ScreenStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
        if (timer != null) {
            timer.start();
        }
    }
}
