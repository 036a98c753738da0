package com.dralador.basegpt.activities;

/**
 * Keeps the search page's web client, whose activity takes the result links.
 */
public class ShareListenerImpl implements ShareActivity.ShareListener {
    public final SearchWebViewClient host;

    public ShareListenerImpl(SearchWebViewClient host) {
        this.host = host;
    }
}
