package app.callbacks;

/**
 * Told each time the web chat page reaches a state.
 */
public interface ScreenStateListener {
    void onStateChanged(ScreenStateRegistry.ScreenState state);
}
