/*
 * Click handler that, for kind 0, switches a ChatScreen from showing recognized speech to an
 * editable prompt field prefilled with that text, and for any other kind fades out a FadeOverlay.
 */
package app.chat.speech;

import android.view.View;

import app.ui.FadeOverlay;

public final class EditClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChatScreen chatScreen = (ChatScreen) this.target;
                // busy makes the next TranslateRunnable run clear the flag and skip sending, so
                // the spoken text waits for the user's edit.
                chatScreen.busy = true;
                chatScreen.promptInput.setVisibility(View.VISIBLE);
                chatScreen.speechText.setVisibility(View.GONE);
                chatScreen.promptInput.setText(chatScreen.speechText.getText().toString());
                chatScreen.promptInput.requestFocus();
                chatScreen.sendButton.setVisibility(View.VISIBLE);
                chatScreen.speechMicIcon.setVisibility(View.GONE);
                return;
            default:
                ((FadeOverlay) this.target).fadeOut();
                return;
        }
    }

    public EditClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
