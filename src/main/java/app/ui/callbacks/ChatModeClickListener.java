package app.ui.callbacks;

import android.view.View;
import android.widget.RadioButton;

import com.dralador.talkgpt.activities.SelectModeActivity;

import app.voice.PrefsHelper;

public final class ChatModeClickListener implements View.OnClickListener {
    public final RadioButton assistantButton;
    public final SelectModeActivity activity;
    public final RadioButton chatButton;

    public ChatModeClickListener(SelectModeActivity selectModeActivity, RadioButton radioButton, RadioButton radioButton2) {
        this.activity = selectModeActivity;
        this.chatButton = radioButton;
        this.assistantButton = radioButton2;
    }

    @Override
    public final void onClick(View view) {
        SelectModeActivity selectModeActivity = this.activity;
        RadioButton radioButton = this.chatButton;
        RadioButton radioButton2 = this.assistantButton;
        int i = SelectModeActivity.DEFAULT_VALUE;
        selectModeActivity.getClass();
        // Checks chat and unchecks assistant by hand, and saves chat mode immediately, before
        // Continue is pressed.
        radioButton.setChecked(true);
        radioButton2.setChecked(false);
        PrefsHelper.putStringPref(selectModeActivity, "appMode", "chat");
    }
}
