/*
 * Listener for ShareActivity that only keeps a reference to a ShareDelayedWebClient.
 */
package com.dralador.talkgpt.activities;

public final class ShareListenerAdapter implements ShareActivity.ShareListener {
    public final ShareDelayedWebClient client;

    public ShareListenerAdapter(ShareDelayedWebClient client) {
        this.client = client;
    }
}
