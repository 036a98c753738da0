/*
 * Init callback that loads the voices for the held language and passes them on to the
 * VoicesCallback.
 */
package app.voice;

import android.content.Context;

public final class VoiceListCallback implements TtsManager.InitCallback {
    public final TtsManager ttsManager;
    public final Context context;
    public final String language;
    public final TtsManager.VoicesCallback callback;

    public VoiceListCallback(TtsManager ttsManager, Context context, String language, TtsManager.VoicesCallback callback) {
        this.ttsManager = ttsManager;
        this.context = context;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public void onInitFinished(boolean success) {
        // Runs whether or not init succeeded; loadVoices reports null when the engine has no voice
        // set.
        ttsManager.loadVoices(context, language, callback);
    }
}
