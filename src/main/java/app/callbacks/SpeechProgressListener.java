package app.callbacks;

import android.speech.tts.UtteranceProgressListener;

/**
 * Hands the engine's utterance progress to the speech callback: start as onStart, done or error as
 * onError. A null callback is skipped.
 */
public final class SpeechProgressListener extends UtteranceProgressListener {
    public final TextToSpeechManager.SpeechCallback callback;

    public SpeechProgressListener(TextToSpeechManager.SpeechCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onStart(String utteranceId) {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public final void onDone(String utteranceId) {
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public final void onError(String utteranceId) {
        if (callback != null) {
            callback.onError();
        }
    }
}
