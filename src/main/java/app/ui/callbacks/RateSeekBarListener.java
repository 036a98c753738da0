package app.ui.callbacks;

import android.widget.SeekBar;

import com.dralador.talkgpt.activities.VoiceSettingsActivity;

import app.voice.TtsManager;

/**
 * Saves the speech rate when the drag ends. Progress is the rate times ten, as the voice settings
 * screen shows it.
 */
public final class RateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VoiceSettingsActivity activity;

    public RateSeekBarListener(VoiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        TtsManager.getInstance().setSpeechRate(activity, seekBar.getProgress() / 10f);
    }
}
