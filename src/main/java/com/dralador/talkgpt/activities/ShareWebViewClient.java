/*
 * Web view client whose first finished page load on the activity marks it loaded, calls
 * loadReadabilityScript and installs a ShareCompleteTask as its article listener.
 */
package com.dralador.talkgpt.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.callbacks.ShareCompleteTask;

public final class ShareWebViewClient extends WebViewClient {

    public final ShareActivity activity;

    public ShareWebViewClient(ShareActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Only handle the first finished load
        if(!activity.pageLoaded) {

            // The flag is set first, so every later finished load skips this block.
            activity.pageLoaded = true;
            activity.loadReadabilityScript();
            activity.articleListener = new ShareCompleteTask(this);
        }
        super.onPageFinished(view, url);
    }
}
