package app.prompt;

import android.media.AudioManager;

/**
 * Asks AudioFocusHelper's AudioManager for transient music focus; losses go to the listener.
 */
public final class AudioFocusRequest implements Runnable {
    public final AudioManager.OnAudioFocusChangeListener listener;

    public AudioFocusRequest(AudioManager.OnAudioFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AudioFocusHelper.audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
