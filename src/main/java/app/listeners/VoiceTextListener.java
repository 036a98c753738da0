/*
 * Stores text from a background task as the sample text of VoiceSettingsActivity when the task
 * finishes. Start and cancel are ignored, so a cancelled task leaves the earlier sample unchanged.
 */
package app.listeners;

import com.dralador.basegpt.activities.VoiceSettingsActivity;

import app.callbacks.AsyncTaskRunner;

public final class VoiceTextListener implements AsyncTaskRunner.VoiceTextCallback {
    public final VoiceSettingsActivity activity;

    public VoiceTextListener(VoiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void postExecute(String expandedText) {
        activity.sampleText = expandedText;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onCancelled() {
    }
}
