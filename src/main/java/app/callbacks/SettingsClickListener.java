/*
 * Action-coded click handler: 0 dismisses a Dialog, 1 opens LanguageActivity from a ChatScreen,
 * and any other value opens ProActivity from an AssistantActivity. The action chosen at
 * construction must match the target's type, or the cast throws on click.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.chat.speech.ChatScreen;
import com.dralador.basegpt.activities.LanguageActivity;
import com.dralador.basegpt.activities.ProActivity;
import com.dralador.talkgpt.activities.AssistantActivity;

public final class SettingsClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public SettingsClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ((Dialog) target).dismiss();
                break;
            case 1: {
                ChatScreen chatScreen = (ChatScreen) target;
                Intent languageIntent = new Intent(chatScreen.activity, LanguageActivity.class);
                // The boolean extra fromSettings is the only data passed to the language screen.
                languageIntent.putExtra("fromSettings", true);
                chatScreen.activity.startActivity(languageIntent);
                // The new activity starts first. Then speech on the chat screen and the shared
                // text-to-speech engine are both stopped, so no audio continues over the language
                // screen.
                chatScreen.stopSpeech();
                TextToSpeechManager.getInstance().stop();
                break;
            }
            default: {
                AssistantActivity assistantActivity = (AssistantActivity) this.target;
                assistantActivity.startActivity(new Intent(assistantActivity, ProActivity.class));
                break;
            }
        }
    }
}
