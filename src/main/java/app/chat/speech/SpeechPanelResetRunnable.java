package app.chat.speech;

import android.view.View;

/**
 * End action of stopSpeech: the slid-down speech panel is hidden and set back to its listening
 * state, so the next startSpeech begins with an empty text and the mic shown.
 */
public final class SpeechPanelResetRunnable implements Runnable {
    public final ChatScreen screen;

    public SpeechPanelResetRunnable(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        ChatScreen chatScreen = this.screen;
        chatScreen.speechLayout.setVisibility(View.GONE);
        chatScreen.speechText.setText("");
        chatScreen.speechText.setVisibility(View.VISIBLE);
        chatScreen.promptInput.setText("");
        chatScreen.promptInput.setVisibility(View.GONE);
        chatScreen.sendButton.setVisibility(View.GONE);
        chatScreen.speechMicIcon.setVisibility(View.VISIBLE);
    }
}
