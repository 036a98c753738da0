/*
 * Runs one of four jobs by kind. Kind 0 restarts the chat screen's web view countdown, and kind 1
 * hides a fade overlay. Kind 2 creates the remote documents table. Any other kind starts a
 * messaging sync, but only when auto-init is enabled.
 */
package app.chat.speech;

import android.os.CountDownTimer;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;

import app.callbacks.ScreenStateRegistry;
import app.callbacks.HostContext;
import app.callbacks.WebViewCountdown;
import app.ui.FadeOverlay;
import storage.DatabaseHolder;

import java.util.Objects;

public final class WebViewRunnable
implements Runnable {
    public final int kind;
    public final Object target;

    public WebViewRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Creates a table keyed by document path with contents as a blob. Plain CREATE
                // TABLE fails if the table already exists, so this must run against a database
                // without it.
                if (kind == 2) {
                    ((DatabaseHolder)this.target).db.execSQL("CREATE TABLE remote_documents (path TEXT PRIMARY KEY, contents BLOB)");
                    return;
                }
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging)this.target;
                if (firebaseMessaging.autoInit.isEnabled()) {
                    firebaseMessaging.startSync();
                }
                return;
            }
            ((FadeOverlay)this.target).overlay.setVisibility(8);
            return;
        }
        ChatScreen chatScreen = (ChatScreen)this.target;
        Objects.requireNonNull(chatScreen);
        // The registry keeps a single timer field shared across runs, so a new countdown has to
        // replace whatever is stored there.
        ScreenStateRegistry holder = ScreenStateRegistry.getInstance();
        HostContext hostContext = chatScreen.ui;
        WebView webView = chatScreen.webView;
        CountDownTimer countDownTimer = holder.timer;
        // Restart the countdown: cancel the running one first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            holder.timer = null;
        }
        // Each run builds a fresh WebViewCountdown bound to the screen's current host context and
        // web view.
        countDownTimer = new WebViewCountdown(hostContext, webView);
        holder.timer = countDownTimer;
        countDownTimer.start();
    }
}
