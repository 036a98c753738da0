/*
 * Keeps the play icon of VoiceSettingsActivity in step with speech playback. It shows a pause icon
 * when speech starts and the play icon again on error. Results are ignored, so the icon changes
 * only on these two events.
 */
package app.listeners;

import android.widget.ImageView;

import com.dralador.basegpt.activities.VoiceSettingsActivity;
import com.dralador.talkgpt.R;

import app.callbacks.TextToSpeechManager;

public final class VoicePlayerStateListener implements TextToSpeechManager.SpeechCallback {
    public final VoiceSettingsActivity activity;

    public VoicePlayerStateListener(VoiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isFinal) {
    }

    @Override
    public void onError() {
        ImageView icon = activity.playIcon;
        int resId = R.drawable.ic_baseline_play_arrow_24;
        icon.setImageResource(resId);
    }

    @Override
    public void onStart() {
        ImageView icon = activity.playIcon;
        int resId = R.drawable.ic_baseline_pause_24;
        icon.setImageResource(resId);
    }
}
