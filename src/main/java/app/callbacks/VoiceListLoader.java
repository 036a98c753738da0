package app.callbacks;

import android.content.Context;

/**
 * Once the engine has started, loads its voices for the language and hands them to the callback,
 * whether or not the language could be set.
 */
public final class VoiceListLoader implements TextToSpeechManager.InitCallback {
    public final TextToSpeechManager manager;
    public final Context context;
    public final String language;
    public final TextToSpeechManager.VoicesCallback callback;

    public VoiceListLoader(TextToSpeechManager manager, Context context, String language, TextToSpeechManager.VoicesCallback callback) {
        this.manager = manager;
        this.context = context;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success) {
        manager.loadVoices(context, language, callback);
    }
}
