/*
 * Handles a tap on the chat option of the mode screen: it checks the chat radio button, unchecks
 * the assistant one and stores "chat" under the "appMode" preference.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.RadioButton;

import com.dralador.talkgpt.activities.SelectModeActivity;

import app.voice.PrefsHelper;

public final class ChatModeClickListener implements View.OnClickListener {
    public final RadioButton assistantButton;
    public final SelectModeActivity activity;
    public final RadioButton chatButton;

    public ChatModeClickListener(SelectModeActivity activity, RadioButton chatButton, RadioButton assistantButton) {
        this.activity = activity;
        this.chatButton = chatButton;
        this.assistantButton = assistantButton;
    }

    @Override
    public final void onClick(View view) {
        SelectModeActivity selectModeActivity = this.activity;
        RadioButton chatButton = this.chatButton;
        RadioButton assistantButton = this.assistantButton;
        // Both buttons are set explicitly rather than relying on one to clear the other; the
        // default branch of ViewClickAction is the mirror image, selecting assistant.
        chatButton.setChecked(true);
        assistantButton.setChecked(false);
        PrefsHelper.putStringPref(selectModeActivity, "appMode", "chat");
    }
}
