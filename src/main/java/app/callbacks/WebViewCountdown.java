package app.callbacks;

import android.os.CountDownTimer;
import android.webkit.WebView;

/**
 * Page watchdog of the web chat: when it runs out it asks the page again whether the chat is
 * ready or at capacity; the page answers through Android.onChatReady / onChatInCapacity.
 */
public final class WebViewCountdown extends CountDownTimer {
    public final HostContext host;
    public final WebView webView;

    public WebViewCountdown(HostContext host, WebView webView) {
        super(10000L, 1000L);
        this.host = host;
        this.webView = webView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        WebPageClient.checkPage(webView);
    }
}
