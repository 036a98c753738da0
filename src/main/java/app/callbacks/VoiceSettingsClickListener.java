/*
 * Action-coded click handler: 0 dismisses a Dialog, 1 shows the promo dialog on a ProActivity, 2
 * toggles the voice sample on a VoiceSettingsActivity, 3 reloads or goes back on an
 * AssistantActivity's chat screen, and 4 selects the monthly plan on the talkgpt ProActivity. Any
 * other action value does nothing. The target must match the type for its action.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import app.chat.speech.ChatScreen;
import app.listeners.VoicePlayerStateListener;
import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.activities.VoiceSettingsActivity;
import com.dralador.talkgpt.R;
import com.dralador.talkgpt.activities.AssistantActivity;

public final class VoiceSettingsClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public VoiceSettingsClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ((Dialog) target).dismiss();
                break;
            case 1:
                ((ProActivity) target).showPromoDialog(false);
                break;
            case 2: {
                VoiceSettingsActivity voiceSettingsActivity = (VoiceSettingsActivity) this.target;
                // Works as a play/stop toggle based on the shared engine's speaking state. Only
                // the stop side resets the icon here, and starting goes through speak with a
                // VoicePlayerStateListener.
                if (TextToSpeechManager.getInstance().isSpeaking()) {
                    TextToSpeechManager.getInstance().stop();
                    voiceSettingsActivity.playIcon.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                } else {
                    TextToSpeechManager.getInstance().speak(voiceSettingsActivity, voiceSettingsActivity.speechLanguage, voiceSettingsActivity.sampleText, new VoicePlayerStateListener(voiceSettingsActivity));
                }
                break;
            }
            case 3: {
                // A null mainController makes the click do nothing.
                ChatScreen chatScreen = ((AssistantActivity) target).mainController;
                if (chatScreen != null) {
                    int mode = chatScreen.mode;
                    // Mode 2 reloads the web view's current URL, and any other mode calls
                    // handleBack.
                    if (mode == 2) {
                        if (mode != 1) {
                            chatScreen.webView.loadUrl(chatScreen.webView.getUrl());
                        }
                    } else {
                        chatScreen.handleBack();
                    }
                }
                break;
            }
            case 4:
                ((com.dralador.talkgpt.activities.ProActivity) target).selectMonthly();
                ((com.dralador.talkgpt.activities.ProActivity) target).updateButtonText("Monthly");
                break;
        }
    }
}
