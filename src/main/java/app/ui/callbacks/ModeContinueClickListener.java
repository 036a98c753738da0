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

    public ModeContinueClickListener(SelectModeActivity selectModeActivity, RadioButton radioButton, RadioButton radioButton2, boolean z) {
        this.activity = selectModeActivity;
        this.chatButton = radioButton;
        this.assistantButton = radioButton2;
        this.fromIntro = z;
    }

    @Override
    public final void onClick(View view) {
        SelectModeActivity selectModeActivity = this.activity;
        RadioButton radioButton = this.chatButton;
        RadioButton radioButton2 = this.assistantButton;
        boolean z = this.fromIntro;
        int i = SelectModeActivity.DEFAULT_VALUE;
        selectModeActivity.getClass();
        // The stored mode follows the chat button, while the launched mode follows the assistant
        // button. The two match only when exactly one button is checked.
        if (radioButton.isChecked()) {
            PrefsHelper.putStringPref(selectModeActivity, "appMode", "chat");
        } else {
            PrefsHelper.putStringPref(selectModeActivity, "appMode", "assistant");
        }
        if (radioButton2.isChecked()) {
            Intent intent = new Intent(selectModeActivity, AssistantActivity.class);
            intent.putExtra("appMode", "assistant");
            // fromIntro is passed through unchanged in both branches.
            intent.putExtra("fromIntro", z);
            selectModeActivity.startActivity(intent);
        } else {
            Intent intent2 = new Intent(selectModeActivity, AssistantActivity.class);
            intent2.putExtra("appMode", "chat");
            intent2.putExtra("fromIntro", z);
            selectModeActivity.startActivity(intent2);
        }
        // Finishes the mode screen after starting AssistantActivity, so Back does not return to
        // it.
        selectModeActivity.finish();
    }
}
