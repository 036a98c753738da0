/*
 * Starts article extraction for a shared link. On the first finished page load, it injects
 * readability and points the activity's callback at an ActivityCallbacks.
 */
package com.dralador.basegpt.activities;

import app.listeners.ActivityCallbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class SummarizeWebViewClient extends WebViewClient {
    public final ShareActivity activity;

    public SummarizeWebViewClient(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // onPageFinished can fire more than once per share, for example on redirects, so
        // pageLoaded limits this to the first completion.
        if (!activity.pageLoaded) {
            activity.pageLoaded = true;
            activity.loadReadability();
            activity.articleCallback = new ActivityCallbacks(this);
        }
        super.onPageFinished(view, url);
    }
}
