/*
 * Drives the search results page: every time the ShareActivity WebView finishes loading a page, a
 * ResultRunnable is scheduled one second later with this client and that page's URL.
 */
package com.dralador.basegpt.activities;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.chat.speech.ResultRunnable;

public final class SearchWebViewClient extends WebViewClient {
    public static final int defaultCode = 0;
    public final ShareActivity activity;

    public SearchWebViewClient(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        new Handler().postDelayed(new ResultRunnable(this,url, 1), 1000);
    }
}
