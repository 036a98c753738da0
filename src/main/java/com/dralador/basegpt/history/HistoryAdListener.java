/*
 * Ad callback for the history banner whose success and failure handlers do nothing.
 */
package com.dralador.basegpt.history;

import ads.AdCallback;

public final class HistoryAdListener implements AdCallback {
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailure() {
    }
}
