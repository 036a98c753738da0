/*
 * Hands a translated result to its ChatScreen, passing it to translateAsync and showing it in the
 * translate bar via DispatchRunnable kind 0.
 */
package app.chat.speech;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.callbacks.Callback;

import java.util.Objects;

/**
 * target is the ChatScreen that the result is handed to.
 */
public final class ResultCallbackAdapter implements Callback {
    public final Object target;


    @Override
    public final void onResult(String result) {
        ChatScreen chatScreen = (ChatScreen) this.target;

        chatScreen.translateAsync(result);
        // Posting to the main looper keeps those view changes on the UI thread whichever thread
        // delivers the result.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(chatScreen, result, 0));
    }

    public ResultCallbackAdapter(Object target) {
        this.target = target;
    }

}
