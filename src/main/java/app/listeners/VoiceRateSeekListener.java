/*
 * Applies a new speech rate only when the user releases the seek bar, so dragging does not reset
 * the rate over and over.
 */
package app.listeners;

import android.widget.SeekBar;

import app.callbacks.TextToSpeechManager;
import com.dralador.basegpt.activities.VoiceSettingsActivity;

public final class VoiceRateSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VoiceSettingsActivity activity;

    public VoiceRateSeekListener(VoiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each progress step adds 0.01 to a base rate of 0.9
        float rate = (float) (0.9d + (seekBar.getProgress() * 0.01d));
        TextToSpeechManager tts = TextToSpeechManager.getInstance();
        tts.setSpeechRate(activity, rate);
    }
}
