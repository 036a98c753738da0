package app.callbacks;

/**
 * Receives the streamed answer text of the web chat piece by piece, then its completion.
 */
public interface SpeechChainCallback {
    void onSpeechText(String text);

    void onCompleted();
}
