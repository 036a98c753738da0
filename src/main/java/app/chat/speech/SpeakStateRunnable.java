package app.chat.speech;

import android.view.View;

/**
 * Run by reloadChat: the custom panel's stop button is shown while speech or playback runs and
 * the speak button otherwise. While it runs, the check is repeated, so the buttons follow the
 * end of the speech.
 */
public final class SpeakStateRunnable implements Runnable {
    public final ChatScreen screen;

    public SpeakStateRunnable(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ChatUiController ui = ChatUiController.getInstance();
        if (ui.stopSpeakButton == null) {
            return;
        }
        boolean speaking = screen.isSpeaking();
        ui.stopSpeakButton.setVisibility(speaking ? View.VISIBLE : View.GONE);
        ui.speakAloudButton.setVisibility(speaking ? View.GONE : View.VISIBLE);
        if (speaking) {
            screen.reloadChat();
        }
    }
}
