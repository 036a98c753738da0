package app.voice;

/**
 * Receives the recognized speech: the text so far while the user speaks, then the final text.
 */
public interface SpeechListener {
    void onPartialSpeech(String text);

    void onFinalSpeech(String text);
}
