package app.chat.speech;

import android.os.Handler;

import app.callbacks.AppUtils;
import app.callbacks.FirestoreManager;

import java.util.Locale;

/**
 * The second constructor argument is stored in text and used as the language code. The third is
 * stored in token and used as the prompt.
 */
public final class TranslateRunnable implements Runnable {
    public final ChatScreen fragment;
    public final String text;
    public final String token;

    @Override
    public final void run() {
        ChatScreen chatScreen = this.fragment;
        String str = this.token;
        String str2 = this.text;

        // The busy flag set by the edit button consumes one run, skipping the send, and clears
        // itself so the next run proceeds.
        if (chatScreen.busy) {
            chatScreen.busy = false;
        } else {
            boolean booleanValue = AppUtils.getBoolean2(chatScreen.activity, "translateToEnglish", false);
            // When the language is not English and translateToEnglish is on, the prompt is
            // translated first and TokenCallback sends it.
            if (!str2.contains("en") && booleanValue) {
                chatScreen.translate(str, str2, "en", new TokenCallback(chatScreen, str, str2));
            } else {
                chatScreen.sendPrompt(str, true);

                FirestoreManager.getInstance().savePrompt(chatScreen.activity, str, str, str2);
            }

            // Auto-translate is scheduled after 1000 ms only when the target language is not "en",
            // autoTranslate is on and mode is not 1.
            if (!AppUtils.getString2(chatScreen.activity, "translateLang", Locale.getDefault().getLanguage()).equals("en") && AppUtils.getBoolean2(chatScreen.activity, "autoTranslate", false) && chatScreen.mode != 1) {
                new Handler().postDelayed(new WaitForResultRunnable(chatScreen), 1000);
                chatScreen.pendingTextCallback = new ResultResetListener(chatScreen);
            }

            chatScreen.stopSpeech();
        }
    }

    public TranslateRunnable(ChatScreen chatScreen, String str, String str2) {
        this.fragment = chatScreen;
        this.text = str;
        this.token = str2;
    }
}
