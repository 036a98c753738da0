/*
 * Initialisation handler created by TextToSpeechManager.init. It stores the status on the manager,
 * then reports success only when init succeeded and the requested language is available, after
 * setting the engine's language, rate and pitch. Any exception is reported and leaves the callback
 * uncalled.
 */
package app.callbacks;

import android.speech.tts.TextToSpeech;

import reporting.ErrorReporter;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final TextToSpeechManager manager;
    public final String language;
    public final TextToSpeechManager.InitCallback callback;

    public TtsInitListener(TextToSpeechManager manager, String language, TextToSpeechManager.InitCallback callback) {
        this.manager = manager;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public void onInit(int status) {
        TextToSpeechManager manager = this.manager;
        String language = this.language;
        TextToSpeechManager.InitCallback callback = this.callback;
        try {
            manager.status = status;
            if (status == TextToSpeech.SUCCESS) {
                // The Locale constructor treats the whole string as a language code, so a tag such
                // as "en-US" is not split into language and country.
                Locale languageLocale = new Locale(language);
                // Only the exact value LANG_AVAILABLE passes. Any other answer, including the
                // country-level values, reports false.
                if (manager.engine.isLanguageAvailable(languageLocale) == TextToSpeech.LANG_AVAILABLE) {
                    manager.engine.setLanguage(languageLocale);
                    // Rate and pitch are reset to 1.0 here, and speakText later applies the saved
                    // rate before each utterance.
                    manager.engine.setSpeechRate(1.0f);
                    manager.engine.setPitch(1.0f);
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            } else {
                callback.onResult(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorReporter.getInstance().report(ex);
        }
    }
}
