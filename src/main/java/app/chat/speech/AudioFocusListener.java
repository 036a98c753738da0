/*
 * Listens for audio focus changes for a ChatScreen and calls its stopAll() only on permanent loss;
 * other focus changes leave playback alone.
 */
package app.chat.speech;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final ChatScreen owner;

    public AudioFocusListener(ChatScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // The cases are AudioManager focus constants: -2 is a transient loss and 1 a gain, and
        // neither does anything; only -1, a permanent loss, reaches owner.stopAll().
        switch (focusChange) {
            case -2:
                break;

            case 1:
                break;

            case -1:
                // Lost focus
                owner.stopAll();
        }
    }
}
