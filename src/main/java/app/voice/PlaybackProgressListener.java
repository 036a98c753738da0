/*
 * Turns text-to-speech progress events into the play button's icon: a pause icon while an
 * utterance plays, and a play icon when it finishes. It reaches the activity by casting its
 * PlaybackCallback to VoiceSettingsActivity.PlaybackHandler.
 */
package app.voice;

import android.speech.tts.UtteranceProgressListener;

import com.dralador.talkgpt.R;
import com.dralador.talkgpt.activities.VoiceSettingsActivity;

public final class PlaybackProgressListener extends UtteranceProgressListener {
    private final TtsManager.PlaybackCallback callback;

    public PlaybackProgressListener(TtsManager.PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onStart(String wavFilePath) {
        showIcon(R.drawable.ic_baseline_pause_24);
    }

    @Override
    public final void onDone(String wavFilePath) {
        showIcon(R.drawable.ic_baseline_play_arrow_24);
    }

    /**
     * Errors leave the icon unchanged, so it can keep showing pause.
     */
    @Override
    public final void onError(String wavFilePath) {
    }

    /**
     * The engine reports from its own thread, so the icon is set on the activity's UI thread.
     */
    private void showIcon(final int resId) {
        // Because of this cast, any other PlaybackCallback implementation throws
        // ClassCastException here.
        final VoiceSettingsActivity activity = ((VoiceSettingsActivity.PlaybackHandler) callback).activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.playImage.setImageResource(resId);
            }
        });
    }
}
