/*
 * Lets the user pick a text-to-speech voice, a speech rate and the auto-read setting, storing each
 * choice in preferences. onCreate binds the views, shows a banner for users without a purchase,
 * takes the speech language from preferences (system language by default) and calls setupTts.
 * setupTts stops unless Google's TTS engine is the default, offering a dialog that opens system
 * TTS settings and sets returnedFromSettings so onResume reruns it. When the engine is present,
 * the loaded voices fill the field, VoiceAdapter and the spinner, whose selection saves and
 * applies the voice.
 */
package com.dralador.basegpt.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdCallback;
import ads.AdMobInterstitialManager;
import ads.BannerInterstitialManager;
import ads.VoiceSettingsBannerCallback;

import app.listeners.VoiceAutoReadListener;
import app.listeners.VoiceRateSeekListener;
import app.listeners.VoiceTextListener;
import app.callbacks.ActionCallback;
import app.callbacks.AppUtils;
import app.callbacks.AsyncTaskRunner;
import app.callbacks.DialogHelper;
import app.callbacks.TextToSpeechManager;
import app.callbacks.NoOpTtsInitListener;
import app.callbacks.VoiceListLoader;
import app.callbacks.VoiceSettingsClickListener;

import com.dralador.talkgpt.R;

import androidx.appcompat.app.AppCompatActivity;

import reporting.ErrorReporter;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceSettingsActivity extends AppCompatActivity {
    public Spinner voiceSpinner;
    /**
     * The voice-load callback replaces this list wholesale. VoiceAdapter and the listeners read
     * the field on each use, so they see the latest list.
     */
    public ArrayList<Voice> voices = new ArrayList<>();
    public TextView restoreDefaultText, voiceNameText;
    public Switch autoSpeechSwitch;
    public View nativeAdView;
    public View playerView;
    public View playFrame;
    public ImageView playIcon;
    /**
     * Holds "en-US" only until onCreate replaces it with the stored or system language.
     */
    public String speechLanguage = "en-US";
    public SeekBar speechRateBar;
    /**
     * Set just before the TTS settings screen is opened, so onResume knows to rerun setupTts.
     */
    public boolean returnedFromSettings = false;
    /**
     * Empty until the first successful voice load, which fills it once from resources and may
     * translate it.
     */
    public String sampleText = "";

    /**
     * Checks for the required engine, then starts the engine and loads the voices for
     * speechLanguage. Called from onCreate, and again from onResume after a visit to the TTS
     * settings.
     */
    public final void setupTts() {
        TextToSpeechManager.getInstance();
        // check that Google's TTS engine is the default engine
        boolean hasTtsEngine = false;
        try {
            // This secure setting holds the package name of the user's default TTS engine.
            String defaultEngine = Settings.Secure.getString(getContentResolver(), "tts_default_synth");
            if (defaultEngine != null && defaultEngine.equals("com.google.android.tts")) {
                hasTtsEngine = true;
            } else {
                // When the setting is missing or names another engine, a temporary engine is
                // created only to ask for its default engine, then shut down.
                TextToSpeech tts = new TextToSpeech(this, NoOpTtsInitListener.INSTANCE);
                hasTtsEngine = tts.getDefaultEngine().equals("com.google.android.tts");
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
        if (!hasTtsEngine) {
            DialogHelper.getInstance().showInfoDialog(this,
                    getString(R.string.no_tts_engine),
                    false, new ActionCallback() {
                        @Override
                        public void onConfirm() {
                            // Set before the settings screen starts, so the following onResume
                            // reruns this whole check.
                            returnedFromSettings = true;
                            Intent settingsIntent;
                            try {
                                settingsIntent = new Intent().setAction("com.android.settings.TTS_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the settings action cannot be started, the settings activity
                                // is addressed by explicit component. If that also fails, the
                                // error is only logged.
                                try {
                                    settingsIntent = new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$TextToSpeechSettingsActivity")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(settingsIntent);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            // Returning here keeps the engine from being initialised while the required engine is
            // missing.
            return;
        }
        //Initialize TTS
        TextToSpeechManager.getInstance().init(this, speechLanguage,
                new VoiceListLoader(TextToSpeechManager.getInstance(), this, speechLanguage, new TextToSpeechManager.VoicesCallback() {
                    @Override
                    public void onVoicesLoaded(ArrayList<Voice> voices) {
                        // The list is stored even when it is null or empty, before the check
                        // below.
                        VoiceSettingsActivity.this.voices = voices;
                        if (voices != null && voices.size() > 0) {
                            VoiceSettingsActivity.this.voiceSpinner.setAdapter(new VoiceAdapter());
                            // Restores the saved index, defaulting to the last voice. For example,
                            // with 5 voices and nothing saved, item 4 is selected.
                            VoiceSettingsActivity.this.voiceSpinner.setSelection(AppUtils.getInt(getApplicationContext(), "voiceIndex", VoiceSettingsActivity.this.voices.size() - 1));
                            if (VoiceSettingsActivity.this.sampleText.isEmpty()) {
                                VoiceSettingsActivity.this.sampleText = VoiceSettingsActivity.this.getString(R.string.sample_text_voice);
                                // translate the sample text when the speech language is not English
                                if (!VoiceSettingsActivity.this.speechLanguage.contains("en")) {
                                    AsyncTaskRunner translateTask = new AsyncTaskRunner();
                                    translateTask.callback = new VoiceTextListener(VoiceSettingsActivity.this);
                                    translateTask.execute(new String[]{VoiceSettingsActivity.this.sampleText, "auto", VoiceSettingsActivity.this.speechLanguage});
                                }
                            }
                        } else {
                            // An empty or null list only shows an informational dialog.
                            DialogHelper.getInstance().showInfoDialog(VoiceSettingsActivity.this, VoiceSettingsActivity.this.getString(R.string.no_voice_available), true, null);
                        }
                        // The selection listener is attached whether or not voices were found.
                        voiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // Clamps an out-of-range position to the last voice; for
                                    // example, position 5 with 3 voices becomes 2.
                                    if (VoiceSettingsActivity.this.voices.size() <= position) {
                                        position = VoiceSettingsActivity.this.voices.size() - 1;
                                    }
                                    // Both the index and the voice name are saved, but the voice
                                    // is applied only if the manager's engine exists.
                                    AppUtils.saveInt(VoiceSettingsActivity.this, "voiceIndex", position);
                                    Voice selectedVoice = VoiceSettingsActivity.this.voices.get(position);
                                    TextToSpeech engine = TextToSpeechManager.getInstance().engine;
                                    if (engine != null) {
                                        engine.setVoice(selectedVoice);
                                    }
                                    AppUtils.saveString(VoiceSettingsActivity.this, "selectedVoice", selectedVoice.getName());
                                    Voice voice = VoiceSettingsActivity.this.voices.get(position);
                                    // Reveals the player and shows the chosen voice's name. Any
                                    // exception in this handler is only logged.
                                    findViewById(R.id.playerView).setVisibility(View.VISIBLE);
                                    VoiceSettingsActivity.this.voiceNameText.setText(voice.getName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                }), null);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts);
        voiceSpinner = (Spinner) findViewById(R.id.spnVoices);
        restoreDefaultText = (TextView) findViewById(R.id.txtRestoreDefault);
        autoSpeechSwitch = (Switch) findViewById(R.id.switchAutoSpeech);
        nativeAdView = findViewById(R.id.ad_native_template);
        // Hides the native ad template when the ad fails and shows it on success.
        AdCallback adCallback = new AdCallback() {
            @Override
            public void onFailure() {
                VoiceSettingsActivity.this.findViewById(R.id.ad_native_template).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                VoiceSettingsActivity.this.nativeAdView.setVisibility(View.VISIBLE);
            }
        };
        // Ads load only for users without a purchase; for others, the ad views stay as laid out.
        if (!AppUtils.isPurchased(this)) {
            AdMobInterstitialManager.getInstance();
            BannerInterstitialManager.getInstance().loadBanner(this,
                    (ViewGroup) findViewById(R.id.ad_view_container), new VoiceSettingsBannerCallback(adCallback));
        }
        // catch system language
        String systemLanguage = Locale.getDefault().getLanguage();
        speechLanguage = getSharedPreferences("speechLang", MODE_PRIVATE).getString("speechLang", systemLanguage);
        setupTts();

        playerView = findViewById(R.id.playerView);
        voiceNameText = (TextView) findViewById(R.id.txtVoiceName);
        playFrame = findViewById(R.id.frmPlay);
        playIcon = (ImageView) findViewById(R.id.imgPlay);
        playFrame.setOnClickListener(new VoiceSettingsClickListener(this, 2));
        speechRateBar = (SeekBar) findViewById(R.id.sbSpeechRate);
        // The bar holds the rate in tenths, up to 30. A stored 1.0f shows as 10 and 1.5f as 15,
        // and the int cast truncates 1.25f to 12.
        speechRateBar.setMax(30);
        float rate = getSharedPreferences("speechRate", MODE_PRIVATE).getFloat("speechRate", 1.0f);
        int progress = (int) (rate * 10);
        speechRateBar.setProgress(progress);
        speechRateBar.setOnSeekBarChangeListener(new VoiceRateSeekListener(VoiceSettingsActivity.this));
        restoreDefaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress 10 matches the default rate of 1.0f set below.
                VoiceSettingsActivity.this.speechRateBar.setProgress(10);
                // Saves the fixed value "0000" as the selected voice name before the manager picks
                // a voice for the language.
                AppUtils.saveString(VoiceSettingsActivity.this, "selectedVoice", "0000");
                TextToSpeechManager.getInstance().selectVoice(VoiceSettingsActivity.this, VoiceSettingsActivity.this.speechLanguage);
                TextToSpeechManager.getInstance().setSpeechRate(VoiceSettingsActivity.this, 1.0f);
                // After the manager picks a voice, its name is looked up in the list so the
                // spinner shows it. With no engine or no match, the spinner is left as it was.
                TextToSpeech engine = TextToSpeechManager.getInstance().engine;
                Voice savedVoice = engine != null ? engine.getVoice() : null;
                for (int i = 0; i < VoiceSettingsActivity.this.voices.size(); i++) {

                    if (savedVoice != null && VoiceSettingsActivity.this.voices.get(i).getName().equals(savedVoice.getName())) {
                        VoiceSettingsActivity.this.voiceSpinner.setSelection(i);
                        AppUtils.saveInt(VoiceSettingsActivity.this, "voiceIndex", i);
                        break;
                    }
                }
                Toast.makeText(VoiceSettingsActivity.this, VoiceSettingsActivity.this.getString(R.string.default_restored), Toast.LENGTH_SHORT).show();
            }
        });
        // Auto read-aloud defaults to on when nothing is stored.
        autoSpeechSwitch.setChecked(getSharedPreferences("auto_read_aloud", MODE_PRIVATE).getBoolean("auto_read_aloud", true));
        autoSpeechSwitch.setOnCheckedChangeListener(new VoiceAutoReadListener(VoiceSettingsActivity.this));
    }

    /**
     * Spinner adapter over the activity's current voices list, with each row showing a voice name.
     */
    public final class VoiceAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        VoiceAdapter() {
            this.inflater = LayoutInflater.from(VoiceSettingsActivity.this);
        }

        @Override
        public final int getCount() {
            return VoiceSettingsActivity.this.voices.size();
        }

        @Override
        public final Object getItem(int position) {
            return VoiceSettingsActivity.this.voices.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Every item reports id 0, so callers must use the position.
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View spinnerItem = inflater.inflate(R.layout.spinner_item, null, false);
            TextView textView = spinnerItem.findViewById(R.id.title);
            // A position beyond the list leaves the title blank instead of throwing.
            if (VoiceSettingsActivity.this.voices.size() > position)
                textView.setText(VoiceSettingsActivity.this.voices.get(position).getName());
            return spinnerItem;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing the flag first limits the rerun to the first resume after the settings visit.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            setupTts();
        }
    }
}
