/*
 * Init callback that, once the engine is ready, stores the language on TtsManager, picks a voice
 * for it and speaks the held text.
 */
package app.voice;

import android.content.Context;

import java.util.Objects;

public final class TtsLanguageCallback implements TtsManager.InitCallback {

    public final TtsManager ttsManager;
    public final String language;
    public final Context context;
    public final String text;
    public final TtsManager.PlaybackCallback callback;

    public TtsLanguageCallback(TtsManager ttsManager, String language, Context context, String text, TtsManager.PlaybackCallback callback) {
        this.ttsManager = ttsManager;
        this.language = language;
        this.context = context;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void onInitFinished(boolean success) {
        if (success) {
            ttsManager.selectedLanguage = language;
            // selectVoice runs before speak so that the chosen voice applies to this utterance.
            ttsManager.selectVoice(context, ttsManager.selectedLanguage);
            ttsManager.speak(context, text);
        } else {
            Objects.requireNonNull(callback);
        }
    }
}
