/*
 * After each page load in the chat web view, runs the remotely configured capacity script and then
 * the chat-ready script; a script still null in RemoteScriptConfig is skipped, and no value
 * callback is passed, so any script result is discarded.
 */
package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.prompt.RemoteScriptConfig;

/**
 * Client of the chat web view: each loaded page is asked whether the chat is ready or at
 * capacity.
 */
public final class WebPageClient extends WebViewClient {
    public final WebViewManager manager;
    public final WebView webView;

    public WebPageClient(WebViewManager manager, WebView webView) {
        this.manager = manager;
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Checks the stored webView, not the view argument; checkPage is static and accepts any
        // WebView.
        checkPage(webView);
    }

    public static void checkPage(WebView webView) {
        RemoteScriptConfig config = RemoteScriptConfig.getInstance();
        // Both checks run on every finished page, reloads included, in this order: capacity first,
        // then readiness.
        if (config.identifyCapacityScript != null) {
            webView.evaluateJavascript(config.identifyCapacityScript, null);
        }
        if (config.chatReadyScript != null) {
            webView.evaluateJavascript(config.chatReadyScript, null);
        }
    }
}
