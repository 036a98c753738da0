/*
 * Handles the voice list the engine reports for VoiceSettingsActivity. It stores the list on the
 * activity. With entries, it fills the spinner and selects the index PrefsHelper returns; with
 * none, it shows a dialog saying no voice is available. On both paths it then installs the
 * spinner's selection listener, which saves the chosen position, applies and records that voice,
 * shows the player and plays a sample.
 */
package com.dralador.talkgpt.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.Voice;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import app.voice.DismissClickListener;
import app.voice.InstanceHolder;
import app.voice.PrefsHelper;
import app.voice.TtsManager;

import com.dralador.talkgpt.R;

import java.util.ArrayList;

public final class VoicesLoadedListener implements TtsManager.VoicesCallback {

    public final VoiceSettingsActivity activity;

    public VoicesLoadedListener(VoiceSettingsActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onVoicesLoaded(ArrayList<Voice> voices) {

        // Assigned before any check, so the adapter and listener read this list even when it is
        // null or empty.
        activity.voices = voices;
        if(voices != null && voices.size() > 0) {

            activity.voiceSpinner.setAdapter(activity.new VoiceAdapter());
            // The last valid position is passed along with the context when reading the saved
            // index.
            activity.voiceSpinner.setSelection(
                    PrefsHelper.getVoiceIndex(activity.getApplicationContext(), activity.voices.size() - 1));
        }
        else {

            if(InstanceHolder.instance == null)
                InstanceHolder.instance = new InstanceHolder();

            // Tell the user that no voice is available
            String message = activity.getString(R.string.no_voice_available);
            try {
                Dialog dialog = new Dialog(activity, R.style.BaseDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_dialog);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                ((TextView) dialog.findViewById(R.id.title)).setText(message);
                dialog.findViewById(R.id.ok_button).setOnClickListener(new DismissClickListener(dialog, activity));
                dialog.setCancelable(true);
                // Full width is set on a copy of the current attributes so the rest stay as they
                // were, and the copy is applied once the dialog is shown.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.show();
                dialog.getWindow().setAttributes(params);
            } catch (Exception exception) {

                // A dialog failure is only printed; the listener below is still installed.
                exception.printStackTrace();
            }
        }

        activity.voiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // Clamps a position past the end to the last entry: 3 voices and position 5
                    // give 2. An empty or null list makes the lookups throw, and the catch absorbs
                    // it.
                    if(activity.voices.size() <= position)
                        position = activity.voices.size() - 1;
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("voiceIndex", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Saved under the same key the restore-default action writes.
                    editor.putInt("voiceIndex", position);
                    editor.apply();

                    // Apply voice
                    TtsManager ttsManager = TtsManager.getInstance();
                    Voice voice = activity.voices.get(position);
                    // Without an engine, only the stored name and the screen change.
                    if (ttsManager.tts != null)
                        ttsManager.tts.setVoice(voice);

                    PrefsHelper.putStringPref(activity,
                            "selectedVoice", voice.getName());

                    Voice selectedVoice = activity.voices.get(position);

                    activity.findViewById(R.id.playerView).setVisibility(View.VISIBLE);
                    activity.voiceNameText.setText(selectedVoice.getName());
                    // If the engine is still speaking, toggleSamplePlayback stops speech instead
                    // of playing the new voice.
                    activity.toggleSamplePlayback();

                } catch (Exception exception) {

                    exception.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }
}
