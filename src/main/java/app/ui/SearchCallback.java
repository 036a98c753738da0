/*
 * Holds the panel and host of one search. OnSendClick installs it as the ArticleCache listener,
 * and ShareResultHandler reads the query from its panel.
 */
package app.ui;

import app.callbacks.ArticleCache;
import app.callbacks.HostContext;

public final class SearchCallback implements ArticleCache.Listener {

    public final SearchPanel panel;
    public final HostContext host;

    public SearchCallback(SearchPanel panel, HostContext host) {
        this.panel = panel;
        this.host = host;
    }
}
