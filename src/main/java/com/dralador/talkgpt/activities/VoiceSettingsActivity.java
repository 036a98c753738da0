/*
 * Voice settings screen for text-to-speech: it picks a language from stored preferences, starts
 * the shared TtsManager for it, and lets the user choose a voice, play a sample, set the speech
 * rate, restore defaults and toggle automatic reading aloud. Voices come back through
 * VoiceListCallback to VoicesLoadedListener, which writes the list and the spinner adapter into
 * this activity's public fields. Its spinner listener then calls toggleSamplePlayback. These
 * public fields are the state shared with the listener classes, so the spinner must be bound
 * before the engine starts.
 */
package com.dralador.talkgpt.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.callbacks.RateSeekBarListener;
import app.listeners.SwitchCheckedListener;
import app.chat.speech.MenuClickListener;
import app.voice.PrefsHelper;
import app.voice.TtsLanguageCallback;
import app.voice.TtsManager;
import app.voice.VoiceListCallback;

import com.dralador.talkgpt.R;

import androidx.appcompat.app.AppCompatActivity;

import reporting.ErrorReporter;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceSettingsActivity extends AppCompatActivity {

    public SeekBar rateSeekBar;
    public View playerView;
    public TextView restoreDefaultText;
    public TextView voiceNameText;
    public ImageView playImage;
    public View playButton;
    public Switch autoSpeechSwitch;
    public View adView;

    /**
     * Replaced wholesale when voices load; the adapter, the restore loop and the saved voiceIndex
     * all refer to positions in this list.
     */
    public ArrayList<Voice> voices = new ArrayList<>();
    public Spinner voiceSpinner;
    /**
     * Language passed to TtsManager; onCreate replaces the default "en" only with a stored or
     * device language not containing "en".
     */
    public String selectedLanguage = "en";

    public static final int DEFAULT_INDEX = 0;

    /**
     * Receives the engine's playback events for this screen; its play icon follows them.
     */
    public static final class PlaybackHandler implements TtsManager.PlaybackCallback {
        public final VoiceSettingsActivity activity;

        public PlaybackHandler(VoiceSettingsActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The adapter reads the outer voices field on each call, so it shows whatever list was last
     * assigned to the activity.
     */
    public final class VoiceAdapter extends BaseAdapter {

        public final LayoutInflater inflater;

        public VoiceAdapter() {
            this.inflater = LayoutInflater.from(VoiceSettingsActivity.this);
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated every time and convertView is ignored; the size check leaves
            // the title blank for a position past the list.
            View view = inflater.inflate(R.layout.spinner_item, null, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            if(voices.size() > position)
                title.setText(voices.get(position).getName());
            return view;
        }

        @Override public int getCount() {
            return voices.size();
        }

        @Override public Object getItem(int position) {
            return voices.get(position);
        }

        /**
         * All items share id 0; selection handling uses the position instead.
         */
        @Override public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Stops speech and resets the play icon when the engine is speaking. Otherwise it speaks the
     * sample text in selectedLanguage, either reusing a ready engine or re-initializing it with a
     * callback that carries the sample.
     */
    public final void toggleSamplePlayback() {

        // If speaking, just stop
        if(TtsManager.getInstance().tts != null && TtsManager.getInstance().tts.isSpeaking()) {

            if(TtsManager.getInstance().tts != null)
                TtsManager.getInstance().tts.stop();
            playImage.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            return;
        }

        TtsManager ttsManager = TtsManager.getInstance();
        String language = selectedLanguage;
        String sampleText = getString(R.string.sample_text_voice);
        TtsManager.PlaybackCallback playbackCallback = new PlaybackHandler(this);
        try {
            // Speak right away when the engine is already set up for this language
            if(ttsManager.tts != null && ttsManager.initStatus == 0 && ttsManager.selectedLanguage.equals(language)) {

                // Leftover speech is stopped first, and selectVoice runs when TtsManager's static
                // voice list is null or empty.
                if(ttsManager.tts.isSpeaking())
                    ttsManager.tts.stop();
                ArrayList<Voice> loadedVoices = TtsManager.voices;
                if(loadedVoices == null || loadedVoices.size() == 0)
                    ttsManager.selectVoice(this, language);
                ttsManager.speak(this, sampleText);
            }
            else {

                // A missing engine, a non-zero initStatus or another language leads here;
                // TtsLanguageCallback receives the sample text and the playback callback.
                ttsManager.init(this, language, new TtsLanguageCallback(ttsManager, language, this, sampleText,
                        playbackCallback), playbackCallback);
            }
        } catch (Exception e) {

            // Failures are printed and sent to ErrorReporter; the play icon is left unchanged.
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts);

        // The spinner is found before the engine starts, since VoicesLoadedListener sets its
        // adapter and listener.
        voiceSpinner = (Spinner) findViewById(R.id.spnVoices);
        restoreDefaultText = (TextView)findViewById(R.id.txtRestoreDefault);
        autoSpeechSwitch = (Switch) findViewById(R.id.switchAutoSpeech);
        adView = findViewById(R.id.ad_native_template);

        // Get selected language
        SharedPreferences sharedPreferences = getSharedPreferences("translateToEnglish",
                Context.MODE_PRIVATE);
        // With translateToEnglish on, selectedLanguage stays "en" whatever speechLang holds.
        boolean translateToEnglish = sharedPreferences.getBoolean("translateToEnglish", false);
        if(!translateToEnglish) {

            sharedPreferences = getSharedPreferences("speechLang",
                    Context.MODE_PRIVATE);
            String speechLang = sharedPreferences.getString("speechLang", Locale.getDefault().getLanguage());

            // A stored language containing "en" also keeps "en". With nothing stored, the
            // device language code is used, so "de" replaces it and "en" does not.
            if(!speechLang.contains("en"))
                selectedLanguage = sharedPreferences.getString("speechLang",
                        Locale.getDefault().getLanguage());
        }

        // TTS
        TtsManager ttsManager = TtsManager.getInstance();
        // Voices found for selectedLanguage go through VoiceListCallback to VoicesLoadedListener;
        // PlaybackHandler receives playback events.
        ttsManager.init(this, selectedLanguage,
                new VoiceListCallback(ttsManager, this, selectedLanguage, new VoicesLoadedListener(this)), new PlaybackHandler(this));

        // Player view
        playerView = findViewById(R.id.playerView);
        voiceNameText = (TextView) findViewById(R.id.txtVoiceName);
        playButton = findViewById(R.id.frmPlay);
        playImage = (ImageView) findViewById(R.id.imgPlay);

        playButton.setOnClickListener(new MenuClickListener(this, 3));

        rateSeekBar = (SeekBar) findViewById(R.id.sbSpeechRate);
        // Progress counts tenths of the rate: 0 to 30 covers rates 0.0 to 3.0, and 10 is 1.0.
        rateSeekBar.setMax(30);

        SharedPreferences speechRatePrefs = getSharedPreferences("speechRate", Context.MODE_PRIVATE);
        float speechRate = speechRatePrefs.getFloat("speechRate", 1.0f);
        // The cast truncates: a stored 1.5 gives 15, and 1.25 gives 12.
        rateSeekBar.setProgress((int)(speechRate * 10));

        rateSeekBar.setOnSeekBarChangeListener(new RateSeekBarListener(this));
        restoreDefaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Progress 10 matches the rate 1.0 written to TtsManager below.
                rateSeekBar.setProgress(10);

                // The stored voice name is overwritten before selectVoice chooses a voice for
                // selectedLanguage again.
                PrefsHelper.putStringPref(VoiceSettingsActivity.this, "selectedVoice",
                        "0000");
                TtsManager.getInstance().selectVoice(VoiceSettingsActivity.this, selectedLanguage);
                TtsManager.getInstance().setSpeechRate(VoiceSettingsActivity.this, 1.0f);

                // The engine's voice after reselection decides which entry to show; with no
                // engine, defaultVoice stays null and nothing matches.
                Voice defaultVoice = null;
                if(TtsManager.getInstance().tts != null)
                    defaultVoice = TtsManager.getInstance().tts.getVoice();

                // Get index
                int index = 0;
                // Matches by name and counts positions, so index equals the spinner position; a
                // match at the third entry selects and saves 2.
                for(Voice voice : voices) {

                    if(defaultVoice != null && voice.getName().equals(defaultVoice.getName())) {

                        voiceSpinner.setSelection(index);

                        // Save voice index
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "voiceIndex", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("voiceIndex", index);
                        editor.apply();
                        break;
                    }
                    index++;
                }

                // The toast appears whether or not a matching voice was found.
                Toast.makeText(VoiceSettingsActivity.this,
                        getString(R.string.default_restored),
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Auto-read aloud
        SharedPreferences autoReadAloudPrefs = getSharedPreferences("auto_read_aloud", Context.MODE_PRIVATE);
        // Defaults to on when nothing was ever saved.
        boolean autoReadAloudEnabled = autoReadAloudPrefs.getBoolean("auto_read_aloud", true);
        autoSpeechSwitch.setChecked(autoReadAloudEnabled);
        autoSpeechSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, 1));
    }
}
