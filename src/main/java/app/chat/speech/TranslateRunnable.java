/*
 * Processes a recognized spoken prompt for a ChatScreen. Unless the screen is in edit mode, it
 * sends the prompt, first translating it to English when that setting is on, saves it, may
 * schedule auto-translation of the answer, and stops speech input.
 */
package app.chat.speech;

import android.os.Handler;

import app.callbacks.AppUtils;
import app.callbacks.FirestoreManager;

import java.util.Locale;

/**
 * The second constructor argument is stored in language and used as the language code. The third is
 * stored in prompt and used as the prompt.
 */
public final class TranslateRunnable implements Runnable {
    public final ChatScreen screen;
    public final String language;
    public final String prompt;

    @Override
    public final void run() {
        ChatScreen chatScreen = this.screen;
        String prompt = this.prompt;
        String language = this.language;

        // EditClickListener sets busy when the user edits the text, so this run only resets the
        // flag and sends nothing.
        if (chatScreen.busy) {
            chatScreen.busy = false;
        } else {
            boolean translateToEnglish = AppUtils.getBoolean(chatScreen.activity, "translateToEnglish", false);
            // For example, language "fr-FR" with translateToEnglish on goes through translation
            // and TokenCallback, while "en-US" is sent as is.
            if (!language.contains("en") && translateToEnglish) {
                chatScreen.translate(prompt, language, "en", new TokenCallback(chatScreen, prompt, language));
            } else {
                chatScreen.sendPrompt(prompt, true);

                // Without translation the prompt is stored as both the original and the translated
                // text.
                FirestoreManager.getInstance().savePrompt(chatScreen.activity, prompt, prompt, language);
            }

            if (!AppUtils.getString(chatScreen.activity, "translateLang", Locale.getDefault().getLanguage()).equals("en") && AppUtils.getBoolean(chatScreen.activity, "autoTranslate", false) && chatScreen.mode != 1) {
                // new Handler() binds to the calling thread's looper, so this must run on a looper
                // thread.
                new Handler().postDelayed(new WaitForResultRunnable(chatScreen), 1000);
                chatScreen.pendingTextCallback = new ResultResetListener(chatScreen);
            }

            chatScreen.stopSpeech();
        }
    }

    public TranslateRunnable(ChatScreen screen, String language, String prompt) {
        this.screen = screen;
        this.language = language;
        this.prompt = prompt;
    }
}
