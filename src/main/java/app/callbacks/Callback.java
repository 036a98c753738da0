package app.callbacks;

/**
 * Receives one text result.
 */
public interface Callback {
    void onResult(String result);
}
