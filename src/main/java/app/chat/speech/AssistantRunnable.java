/*
 * Picks one of four unrelated jobs by kind. Kind 0 shrinks the mic icon back to normal and chains
 * to AnimationRunnable kind 1. Kind 1 reloads the bridge owner's web view, and kind 2 sets a fixed
 * version label. Any other kind writes a StringSetStore's values to its preferences as one joined
 * string.
 */
package app.chat.speech;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.dralador.talkgpt.R;
import com.dralador.talkgpt.activities.AssistantActivity;

import storage.StringSetStore;

public final class AssistantRunnable
implements Runnable {
    public final int kind;
    public final Object target;

    public AssistantRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    StringSetStore store = (StringSetStore)this.target;
                    // Locking on values means code that also synchronizes on that set cannot
                    // change it while it is being joined.
                    synchronized (store.values) {
                        SharedPreferences.Editor editor = store.preferences.edit();
                        String key = store.key;
                        // Joins all values, each followed by the separator.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String value : store.values) {
                            stringBuilder.append(value);
                            stringBuilder.append(store.separator);
                        }
                        // commit() writes before returning. For example, values a and b with
                        // separator ';' are stored as 'a;b;', trailing separator included, in the
                        // set's iteration order.
                        editor.putString(key, stringBuilder.toString()).commit();
                        return;
                    }
                }
                TextView textView = (TextView)((AssistantActivity)this.target).findViewById(R.id.appVersion);
                // A null from findViewById leaves the label untouched.
                if (textView == null) return;
                textView.setText((CharSequence)"v1.0.0");
                return;
            }
            ((ChatScreen.WebChatBridge)this.target).owner.webView.reload();
            return;
        }
        ChatScreen chatScreen = (ChatScreen)this.target;
        // Shrinks the icon to its normal scale over 300 ms, then hands off to AnimationRunnable
        // kind 1, which grows it again.
        chatScreen.speechMicIcon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L).withEndAction(new AnimationRunnable(chatScreen, 1));
    }
}
