package app.callbacks;

import android.speech.tts.TextToSpeech;

/**
 * Init listener for the engine the voice settings screen builds only to ask for the default
 * engine; the init result itself is not needed.
 */
public final class NoOpTtsInitListener implements TextToSpeech.OnInitListener {
    public static final NoOpTtsInitListener INSTANCE = new NoOpTtsInitListener();

    @Override
    public final void onInit(int status) {
    }
}
