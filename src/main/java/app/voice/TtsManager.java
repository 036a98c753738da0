/*
 * Shared wrapper around one TextToSpeech engine. init creates the engine and attaches
 * TtsInitListener and PlaybackProgressListener. Callbacks such as TtsLanguageCallback or
 * VoiceListCallback then follow with selectVoice, speak or loadVoices. The speech rate and chosen
 * voice are read from SharedPreferences, so they persist across sessions.
 */
package app.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.dralador.talkgpt.activities.VoicesLoadedListener;

import java.util.ArrayList;
import java.util.Set;

public final class TtsManager {

    public static TtsManager instance;

    /**
     * Holds the voices matched by the last selectVoice call; it stays null until that call runs
     * with a non-null voice set.
     */
    public static ArrayList<Voice> voices;

    /**
     * Starts as ERROR and is overwritten by TtsInitListener with the engine's reported status.
     */
    public int initStatus = TextToSpeech.ERROR;

    public TextToSpeech tts;

    public String selectedLanguage = "";

    public static TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }

    public final void init(Context context, String language, InitCallback callback, PlaybackCallback playbackCallback) {
        // tts stays null until this runs, so init must come before loadVoices, selectVoice or
        // speak.
        tts = new TextToSpeech(context, new TtsInitListener(this, language, callback));
        tts.setOnUtteranceProgressListener(new PlaybackProgressListener(playbackCallback));
    }

    public final void loadVoices(Context context, String language, final VoicesCallback callback) {
        Set<Voice> voiceSet = tts.getVoices();

        if (voiceSet == null) {
            ((VoicesLoadedListener) callback).onVoicesLoaded(null);
            return;
        }

        ArrayList<Voice> voices = new ArrayList<>(voiceSet);
        ArrayList<Voice> filteredVoices = new ArrayList<>();

        for (Voice voice : voices) {
            // Matches either the full tag or the bare language. For "en", voices tagged en-US and
            // en-GB both pass the second test, while "en-US" matches only voices tagged exactly
            // en-US.
            if (voice.getLocale().toLanguageTag().equals(language)) {
                filteredVoices.add(voice);
            } else if (language.equals(voice.getLocale().getLanguage())) {
                filteredVoices.add(voice);
            }
        }

        ((VoicesLoadedListener) callback).onVoicesLoaded(filteredVoices);
    }

    public final void setSpeechRate(Context context, float speechRate) {
        if (null != tts) {
            tts.setSpeechRate(speechRate);
        }

        // The rate is persisted because speak resets it from this preference on every call.
        SharedPreferences prefs = context.getSharedPreferences("speechRate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("speechRate", speechRate);
        editor.apply();
    }

    public final void selectVoice(Context context, String language) {
        Set<Voice> voiceSet = tts.getVoices();

        if (voiceSet == null) {
            return;
        }

        ArrayList<Voice> voices = new ArrayList<>(voiceSet);
        TtsManager.voices = new ArrayList<>();

        for (Voice voice : voices) {
            if (voice.getLocale().toLanguageTag().equals(language)) {
                TtsManager.voices.add(voice);
            } else if (language.equals(voice.getLocale().getLanguage())) {
                TtsManager.voices.add(voice);
            }
        }

        // With no matching voice, the engine's current voice is left unchanged.
        if (TtsManager.voices == null || TtsManager.voices.size() <= 0) {
            return;
        }

        // Use the saved voice, else the preferred one, else the last voice
        SharedPreferences prefs = context.getSharedPreferences("selectedVoice", Context.MODE_PRIVATE);
        String voiceName = prefs.getString("selectedVoice", "0000");
        boolean voiceChosen = false;
        for (Voice voice : TtsManager.voices) {
            // The scan goes on past the preferred voice, so a saved voice later in the list wins.
            if (voice.getName().equals("en-us-x-iol-local") || voice.getName().equals(voiceName)) {
                tts.setVoice(voice);
                voiceChosen = true;
                if (voice.getName().equals(voiceName))
                    break;
            }
        }

        if (!voiceChosen) {
            // For example, with matches [A, B, C] and neither the fixed name nor the saved name
            // among them, C is set.
            tts.setVoice(TtsManager.voices.get(TtsManager.voices.size() - 1));
        }
    }

    public final void speak(Context context, String text) {
        Bundle bundle = new Bundle();
        // Every utterance uses the same id, so progress callbacks cannot tell one utterance from
        // another.
        bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "");

        SharedPreferences prefs = context.getSharedPreferences("speechRate", Context.MODE_PRIVATE);
        float speechRate = prefs.getFloat("speechRate", 1);
        tts.setSpeechRate(speechRate);
        // QUEUE_FLUSH drops anything still queued or playing, so a new call interrupts the
        // previous text.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, "UniqueID");
    }

    public interface InitCallback {
        void onInitFinished(boolean success);
    }

    public interface VoicesCallback {
        void onVoicesLoaded(ArrayList<Voice> voices);
    }

    /**
     * Declares no methods; PlaybackProgressListener casts it to reach the activity.
     */
    public interface PlaybackCallback {
    }
}
