/*
 * Turns Android speech recognizer callbacks into calls on the holder's listener. onPartialResults
 * and onResults each take the first string of the result bundle and pass it to onPartialSpeech or
 * onFinalSpeech. The listener is read from the holder on every callback, so replacing it takes
 * effect at once and clearing it silences both paths. All other callbacks are empty, onError
 * included, so a failed recognition produces no call on the listener at all.
 */
package app.voice;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Hands the best partial and final results of the recognizer to the holder's listener. Results
 * that come after stopSpeech cleared the listener are dropped.
 */
public final class SpeechRecognitionListener implements RecognitionListener {
    /**
     * Shared with whatever starts and stops recognition; only its listener field is read here.
     */
    public final SpeechRecognizerHolder holder;

    public SpeechRecognitionListener(SpeechRecognizerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        String text = firstResult(partialResults);
        // Both a missing result and a cleared listener end the call here, so a null text never
        // reaches the listener.
        if (text != null && holder.listener != null) {
            holder.listener.onPartialSpeech(text);
        }
    }

    @Override
    public final void onResults(Bundle results) {
        String text = firstResult(results);
        if (text != null && holder.listener != null) {
            holder.listener.onFinalSpeech(text);
        }
    }

    /**
     * Returns null when the bundle has no recognition list or the list is empty; otherwise it
     * returns entry 0, the recognizer's most likely reading.
     */
    public static String firstResult(Bundle bundle) {
        ArrayList<String> list = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    /**
     * Errors end here with no call, so a listener waiting for final text gets nothing after a
     * failure.
     */
    @Override
    public final void onError(int error) {
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }
}
