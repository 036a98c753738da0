/*
 * Finishes TtsManager setup once the speech engine reports its init status. It records the status,
 * and on success applies the requested language at normal rate and pitch, but only if the engine
 * reports that language as LANG_AVAILABLE. The InitCallback then learns whether the engine is
 * ready.
 */
package app.voice;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import reporting.ErrorReporter;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsManager ttsManager;
    public final String language;
    public final TtsManager.InitCallback callback;

    public TtsInitListener(TtsManager ttsManager, String language, TtsManager.InitCallback callback) {
        this.ttsManager = ttsManager;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public final void onInit(int status) {
        try {
            ttsManager.initStatus = status;
            if (status == TextToSpeech.SUCCESS) {
                Locale locale = Locale.forLanguageTag(language);
                // Only the exact LANG_AVAILABLE result passes; country- or variant-level matches
                // count as failure.
                if (ttsManager.tts.isLanguageAvailable(locale) ==
                        TextToSpeech.LANG_AVAILABLE) {
                    ttsManager.tts.setLanguage(locale);
                    ttsManager.tts.setSpeechRate(1);
                    ttsManager.tts.setPitch(1);
                    callback.onInitFinished(true);
                } else {
                    callback.onInitFinished(false);
                }
            } else {
                callback.onInitFinished(false);
            }

        } catch (Exception e) {
            // An exception thrown by the callback is caught here too, so it is reported instead of
            // propagating out of the engine's callback.
            e.printStackTrace();
            ErrorReporter.getInstance().recordException(e);
        }
    }
}
