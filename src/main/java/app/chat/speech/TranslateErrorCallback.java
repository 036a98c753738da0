/*
 * Handles two results for a ChatScreen. onResponse posts a prompt's answer or an error message to
 * the chat, optionally reads it aloud, and starts translateAsync on it; onResult takes the answer
 * fetched by ShareClickListener and translates it from an auto-detected language into
 * translateLang, ending in ResultCallbackAdapter.
 */
package app.chat.speech;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.AppUtils;
import app.callbacks.Callback;
import app.callbacks.PromptResponseListener;

import java.util.Locale;
import java.util.Objects;

public final class TranslateErrorCallback implements PromptResponseListener, Callback {
    public final ChatScreen screen;

    @Override
    public final void onResponse(String response, Exception error) {
        ChatScreen chatScreen = this.screen;
        Objects.requireNonNull(chatScreen);

        try {
            // On error only the error text is posted, and the generate button and translation are
            // skipped; any exception inside is printed and dropped.
            if (error != null) {
                ChatUiController.getInstance().postText("An error occurred. Please try again");
            } else {
                ChatUiController.getInstance().postText(response);
                // The answer is read aloud only while auto read-aloud (the voice setting) is on.
                if (AppUtils.getBoolean(chatScreen.activity, "auto_read_aloud", true)) {
                    // After 1500 ms, CallableTaskRunnable kind 1 runs on the main thread with the
                    // response.
                    new Handler(Looper.getMainLooper()).postDelayed(new CallableTaskRunnable(chatScreen, response, 1), 1500);
                }
                ChatUiController.getInstance().showGenerateButton();
                chatScreen.translateAsync(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResult(String result) {
        ChatScreen chatScreen = this.screen;
        // Cleared first, so even an empty result frees the slot for the next request.
        chatScreen.pendingCallback = null;

        if (result != null && !result.isEmpty()) {
            chatScreen.lastResult = result;
            chatScreen.translate(result, "auto", AppUtils.getString(chatScreen.activity, "translateLang", Locale.getDefault().getLanguage()), new ResultCallbackAdapter(chatScreen));
        }
    }

    public TranslateErrorCallback(ChatScreen screen) {
        this.screen = screen;
    }
}
