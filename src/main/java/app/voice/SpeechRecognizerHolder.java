package app.voice;

import android.content.Intent;
import android.speech.SpeechRecognizer;

/**
 * Holds the running speech recognizer, its intent and the listener its results go to.
 */
public final class SpeechRecognizerHolder {
    public static SpeechRecognizerHolder instance;
    public SpeechRecognizer recognizer;
    public SpeechListener listener;
    public Intent recognizerIntent;
}
