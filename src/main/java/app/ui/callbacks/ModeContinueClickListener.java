/*
 * Confirms the mode choice. It saves "chat" or "assistant" under the "appMode" preference
 * according to the radio buttons. It then starts AssistantActivity with the same mode and the
 * fromIntro flag as extras, and finishes SelectModeActivity.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.dralador.talkgpt.activities.AssistantActivity;
import com.dralador.talkgpt.activities.SelectModeActivity;

import app.voice.PrefsHelper;

public final class ModeContinueClickListener implements View.OnClickListener {
    public final RadioButton assistantButton;
    public final SelectModeActivity activity;
    public final RadioButton chatButton;
    public final boolean fromIntro;

    public ModeContinueClickListener(SelectModeActivity activity, RadioButton chatButton, RadioButton assistantButton, boolean fromIntro) {
        this.activity = activity;
        this.chatButton = chatButton;
        this.assistantButton = assistantButton;
        this.fromIntro = fromIntro;
    }

    @Override
    public final void onClick(View view) {
        SelectModeActivity selectModeActivity = this.activity;
        RadioButton chatButton = this.chatButton;
        RadioButton assistantButton = this.assistantButton;
        boolean fromIntro = this.fromIntro;
        // The preference is chosen from chatButton and the intent extra from assistantButton. When
        // exactly one of them is checked, as ChatModeClickListener and ViewClickAction keep it,
        // both give the same mode.
        if (chatButton.isChecked()) {
            PrefsHelper.putStringPref(selectModeActivity, "appMode", "chat");
        } else {
            PrefsHelper.putStringPref(selectModeActivity, "appMode", "assistant");
        }
        if (assistantButton.isChecked()) {
            Intent assistantIntent = new Intent(selectModeActivity, AssistantActivity.class);
            assistantIntent.putExtra("appMode", "assistant");
            assistantIntent.putExtra("fromIntro", fromIntro);
            selectModeActivity.startActivity(assistantIntent);
        } else {
            Intent chatIntent = new Intent(selectModeActivity, AssistantActivity.class);
            chatIntent.putExtra("appMode", "chat");
            chatIntent.putExtra("fromIntro", fromIntro);
            selectModeActivity.startActivity(chatIntent);
        }
        // Finishing after startActivity takes the mode screen off the back stack, so Back from
        // AssistantActivity does not return to it.
        selectModeActivity.finish();
    }
}
