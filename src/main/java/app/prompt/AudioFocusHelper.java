/*
 * Posts an audio focus request to the main thread, creating the main-looper Handler and the
 * AudioManager lazily on first use.
 */
package app.prompt;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;


public final class AudioFocusHelper {
    public Handler handler;
    public static AudioFocusHelper instance;
    public static AudioManager audioManager;

    public final void requestFocus(Context context,AudioManager.OnAudioFocusChangeListener callback) {
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // audioManager is static, so the context of the first caller supplies it for every
        // instance.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        handler.post(new AudioFocusRequest(callback));
    }
}
