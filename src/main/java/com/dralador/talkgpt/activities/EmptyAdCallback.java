/*
 * No-op ad callback: success and failure are both ignored.
 */
package com.dralador.talkgpt.activities;

import ads.AdCallback;

public final class EmptyAdCallback implements AdCallback {
    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
    }
}
