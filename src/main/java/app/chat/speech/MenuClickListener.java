/*
 * Click handler that runs one of four actions by kind: starting speech input, copying the latest
 * answer to the clipboard, choosing the yearly plan, or toggling playback of a voice sample.
 */
package app.chat.speech;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.HostContext;
import com.dralador.talkgpt.activities.AssistantActivity;
import com.dralador.talkgpt.activities.ProActivity;
import com.dralador.talkgpt.activities.VoiceSettingsActivity;

/**
 * The type of target depends on kind: ChatScreen for 0, AssistantActivity for 1, ProActivity for 2 and
 * VoiceSettingsActivity otherwise.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ChatScreen) this.target).startSpeech();
                return;

            case 1:
                AssistantActivity assistantActivity = (AssistantActivity) this.target;
                ChatScreen chatScreen = assistantActivity.mainController;
                HostContext hostContext = assistantActivity.viewFinder;

                // In mode 1 the text comes from the shared ChatUiController content view, and an
                // absent or empty view copies nothing and shows no message.
                if (chatScreen.mode == 1) {
                    ChatUiController chatUiController = ChatUiController.getInstance();
                    TextView textView = chatUiController.contentView;
                    if (textView != null && !textView.getText().toString().isEmpty()) {
                        Context context = hostContext.activity;
                        // "clipboard" is the value of Context.CLIPBOARD_SERVICE; the label "text"
                        // is only the clip's description.
                        String text = chatUiController.contentView.getText().toString();
                        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", text));
                    }
                } else {
                    // Otherwise the lastResult stored by TranslateErrorCallback.onResult is
                    // copied, and a null value shows a toast instead.
                    String lastResult = chatScreen.lastResult;

                    if (lastResult != null) {
                        ((ClipboardManager) hostContext.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", lastResult));
                    } else {
                        Toast.makeText(hostContext.activity, "No result to copy", Toast.LENGTH_SHORT).show();
                    }
                }

                return;

            case 2:
                ProActivity proActivity = (ProActivity) this.target;
                // Selecting the plan and relabelling the button mirror the monthly case in
                // ActionClickListener.
                proActivity.selectYearly();
                proActivity.updateButtonText("Yearly");
                return;

            default:
                VoiceSettingsActivity voiceSettingsActivity = (VoiceSettingsActivity) this.target;
                // This is the default branch, so any kind other than 0, 1 or 2 reaches it.
                voiceSettingsActivity.toggleSamplePlayback();
                return;
        }
    }

    public MenuClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
