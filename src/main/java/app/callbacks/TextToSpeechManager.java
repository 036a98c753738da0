/*
 * Lazily created singleton around one Android TextToSpeech engine. speak is the entry point: if
 * the engine initialised successfully for the same language, it stops current speech, picks a
 * voice if none is cached and speaks. Otherwise it rebuilds the engine through init and continues
 * in the InitCallback once TtsInitListener reports. Voice selection filters the engine's voices by
 * language and caches the matches in the static availableVoices. Preferences hold the rate under
 * "speechRate" and the chosen voice name under "selectedVoice".
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import reporting.ErrorReporter;

import java.util.ArrayList;
import java.util.Set;

public final class TextToSpeechManager {

    public static TextToSpeechManager instance = null;
    /**
     * Voices that matched the last language passed to selectVoice. The field is static, so it
     * outlives engine rebuilds.
     */
    public static ArrayList<Voice> availableVoices;

    public TextToSpeech engine;
    /**
     * Last status written by TtsInitListener. The starting value of -1 equals TextToSpeech.ERROR,
     * so speak takes the init path until an init succeeds.
     */
    public int status = -1;
    /**
     * Set only after a successful init inside speak, so a different language on the next call
     * rebuilds the engine.
     */
    public String language = "";

    public static TextToSpeechManager getInstance() {
        if (instance == null) {
            instance = new TextToSpeechManager();
        }
        return instance;
    }

    /**
     * Each call builds a new engine. Readiness arrives later through TtsInitListener, not when
     * this method returns. The engine before it is shut down.
     */
    public void init(Context context, String language, InitCallback callback, final SpeechCallback speechCallback) {
        if (engine != null) {
            engine.shutdown();
        }
        engine = new TextToSpeech(context, new TtsInitListener(this, language, callback));
        // The progress listener is attached at once, before initialisation finishes, and reports
        // to speechCallback.
        engine.setOnUtteranceProgressListener(new SpeechProgressListener(speechCallback));
    }

    public boolean isSpeaking() {
        if (engine != null) {
            return engine.isSpeaking();
        }
        return false;
    }

    /**
     * The engine must already exist. A voice matches when its full tag equals language ("en-US")
     * or its bare language does ("en"). A null voice set reports null. The callback must be a
     * VoicesCallback.
     */
    public void loadVoices(Context context, String language, VoicesCallback callback) {
        Set<Voice> voices = engine.getVoices();
        if (voices == null) {
            callback.onVoicesLoaded(null);
            return;
        }
        ArrayList<Voice> locatedVoices = new ArrayList<Voice>(voices);
        ArrayList<Voice> targetVoices = new ArrayList<>();
        for (Voice voice : locatedVoices) {
            if (voice.getLocale().toLanguageTag().equals(language)) {
                targetVoices.add(voice);
            } else if (language.equals(voice.getLocale().getLanguage())) {
                targetVoices.add(voice);
            }
        }

        callback.onVoicesLoaded(targetVoices);
    }

    public void setSpeechRate(Context context, float speechRate) {
        if (engine != null) {
            engine.setSpeechRate(speechRate);
        }

        // The rate is also saved to preferences, so speakText reapplies it before every utterance,
        // even after the engine is rebuilt.
        SharedPreferences speechRatePreferences = context.getSharedPreferences("speechRate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = speechRatePreferences.edit();
        editor.putFloat("speechRate", speechRate);
        editor.apply();
    }

    public void selectVoice(Context context, String language) {
        // The engine must already exist. A null voice set returns early and leaves the current
        // voice untouched.
        Set<Voice> voices = engine.getVoices();
        if (voices == null) {
            return;
        }
        ArrayList<Voice> locatedVoices = new ArrayList<Voice>(voices);
        // Replaced on every call. An empty match list stays empty, so the next speak call runs
        // selectVoice again.
        availableVoices = new ArrayList<>();
        for (Voice voice : locatedVoices) {
            if (voice.getLocale().toLanguageTag().equals(language)) {
                availableVoices.add(voice);
            } else if (language.equals(voice.getLocale().getLanguage())) {
                availableVoices.add(voice);
            }
        }
        if (availableVoices != null && availableVoices.size() > 0) {
            boolean voiceFound = false;
            // Scans in list order. The voice matching the saved name wins, else the one named
            // "en-us-x-iol-local". With neither, the last matched voice is used. "0000" is only the
            // default when no name is saved.
            for (Voice voice : availableVoices) {
                if (voice.getName().equals("en-us-x-iol-local")) {
                    engine.setVoice(voice);
                    voiceFound = true;
                } else {
                    // Preferences are read again for each voice that is not the named default.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("selectedVoice", Context.MODE_PRIVATE);
                    String savedVoiceName = sharedPreferences.getString("selectedVoice", "0000");
                    if (voice.getName().equals(savedVoiceName)) {
                        engine.setVoice(voice);
                        voiceFound = true;
                        break;
                    }
                }
            }
            // For example, matches [A, B] with saved name "C" and no en-us-x-iol-local voice leave
            // voiceFound false, so B is set.
            if (!voiceFound) {
                engine.setVoice(availableVoices.get(availableVoices.size() - 1));
            }
        }
    }

    public void speak(final Context context, final String language, final String text, final SpeechCallback callback) {
        try {
            // The fast path needs an engine, a successful last init and the same language as that
            // init. Switching from "en" to "de" rebuilds the engine.
            if (engine != null && status == TextToSpeech.SUCCESS && this.language.equals(language)) {
                if (engine.isSpeaking()) {
                    engine.stop();
                }
                if (availableVoices == null || availableVoices.size() == 0) {
                    selectVoice(context, language);
                }
                speakText(context, text, callback);
            } else {
                // Speaking waits for the init callback, because the new engine cannot be used
                // until TtsInitListener reports. On failure the SpeechCallback gets
                // onResult(false).
                init(context, language, new InitCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            // The language is recorded only on success, so after a failed init the
                            // next call tries to initialise again.
                            TextToSpeechManager.this.language = language;
                            selectVoice(context, language);
                            speakText(context, text, callback);
                        } else {
                            callback.onResult(false);
                        }
                    }
                }, callback);
            }
        } catch (Exception ex) {
            // Exceptions thrown here are printed and reported, and the callback gets no result for
            // them.
            ex.printStackTrace();
            ErrorReporter.getInstance().report(ex);
        }
    }

    public void speakText(Context context, String text, SpeechCallback callback) {
        Bundle params = new Bundle();
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "");
        SharedPreferences speechRatePreferences = context.getSharedPreferences("speechRate", Context.MODE_PRIVATE);
        // The rate is 1.0 when none was saved.
        float speechRate = speechRatePreferences.getFloat("speechRate", 1.0f);
        engine.setSpeechRate(speechRate);
        // QUEUE_FLUSH drops anything queued or playing, so each call replaces the previous
        // utterance. "UniqueID" is the utterance id given to the engine.
        int result = engine.speak(text, TextToSpeech.QUEUE_FLUSH, params, "UniqueID");
        if (callback != null) {
            // The result only says whether the utterance was queued, not that speech has finished.
            callback.onResult(result == TextToSpeech.SUCCESS);
        }
    }

    public void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    /**
     * Reports whether the engine initialised with the requested language fully available.
     */
    public interface InitCallback {
        void onResult(boolean success);
    }

    /**
     * onResult is called from speakText and when initialisation fails inside speak.
     */
    public interface SpeechCallback {
        void onResult(boolean success);

        void onError();

        void onStart();
    }

    public interface VoicesCallback {
        void onVoicesLoaded(ArrayList<Voice> voices);
    }
}
