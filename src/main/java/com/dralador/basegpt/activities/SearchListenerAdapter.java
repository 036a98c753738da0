package com.dralador.basegpt.activities;

/**
 * The listener the search page's result script is run with; read back as a ShareListenerImpl.
 */
public final class SearchListenerAdapter extends ShareListenerImpl {
    public SearchListenerAdapter(SearchWebViewClient host) {
        super(host);
    }
}
