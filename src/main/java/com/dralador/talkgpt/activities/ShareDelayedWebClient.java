/*
 * Web view client that, for every finished page load, posts a ShareRunnable carrying this client,
 * the loaded URL and the code 1 to a new Handler, to run 1000 ms later.
 */
package com.dralador.talkgpt.activities;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.chat.speech.ShareRunnable;

// Continues one second after the page reports that it has finished loading.
public final class ShareDelayedWebClient extends WebViewClient {

    public static final int DEFAULT_FLAGS = 0;

    public final ShareActivity activity;

    public ShareDelayedWebClient(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        int delay = 1000;
        new Handler().postDelayed(new ShareRunnable(this, url, 1), delay);
    }
}
