/*
 * Click handler: kind 0 logs a "translate" analytics event and asks the chat web view for its
 * current answer, and any other kind closes the ShareActivity.
 */
package app.chat.speech;

import android.view.View;

import app.prompt.RemoteScriptConfig;
import com.dralador.talkgpt.activities.ShareActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChatScreen chatScreen = (ChatScreen) this.target;
                FirebaseAnalytics.getInstance(chatScreen.activity).logEvent("translate", null);
                // The callback is set before the script is evaluated so it is waiting when the
                // answer comes back; TranslateErrorCallback.onResult clears it again.
                chatScreen.pendingCallback = new TranslateErrorCallback(chatScreen);
                chatScreen.webView.evaluateJavascript(RemoteScriptConfig.getInstance().getResultScript, null);
                return;

            default:
                ShareActivity shareActivity = (ShareActivity) this.target;
                shareActivity.finish();
                return;
        }
    }

    public ShareClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
