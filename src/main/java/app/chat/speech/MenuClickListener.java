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
 * The type of r depends on kind: ChatScreen for 0, AssistantActivity for 1, ProActivity for 2 and
 * VoiceSettingsActivity otherwise.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final Object r;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ChatScreen) this.r).startSpeech();
                return;

            case 1:
                AssistantActivity assistantActivity = (AssistantActivity) this.r;
                ChatScreen chatScreen = assistantActivity.mainController;
                HostContext hostContext = assistantActivity.viewFinder;

                // In mode 1 the visible content is copied, and a null or empty view copies nothing
                // without a message. Other modes copy lastResult or show a toast when there is
                // none.
                if (chatScreen.mode == 1) {
                    ChatUiController chatUiController = ChatUiController.getInstance();
                    TextView textView = chatUiController.contentView;
                    if (textView != null && !textView.getText().toString().isEmpty()) {
                        Context context = hostContext.activity;
                        String obj = chatUiController.contentView.getText().toString();
                        ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", obj));
                    }
                } else {
                    String str = chatScreen.lastResult;

                    if (str != null) {
                        ((ClipboardManager) hostContext.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", str));
                    } else {
                        Toast.makeText(hostContext.activity, "No result to copy", Toast.LENGTH_SHORT).show();
                    }
                }

                return;

            case 2:
                ProActivity proActivity = (ProActivity) this.r;
                int i = ProActivity.DEFAULT_VALUE;
                proActivity.selectYearly();
                proActivity.updateButtonText("Yearly");
                return;

            default:
                VoiceSettingsActivity voiceSettingsActivity = (VoiceSettingsActivity) this.r;
                int i2 = VoiceSettingsActivity.DEFAULT_INDEX;
                voiceSettingsActivity.toggleSamplePlayback();
                return;
        }
    }

    public MenuClickListener(Object obj, int i) {
        this.kind = i;
        this.r = obj;
    }
}
