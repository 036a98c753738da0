/*
 * Records a successful ad or pro check by setting proChecked on a ChatScreen; a failure leaves the
 * flag unchanged.
 */
package app.chat.speech;

import ads.AdCallback;

public final class ReadyStateListener implements AdCallback {
    public final ChatScreen owner;
    @Override
    public final void onSuccess() {
        owner.proChecked = true;
    }

    @Override
    public final void onFailure() {
    
    }

    public ReadyStateListener(final ChatScreen owner) {
        super();
        this.owner = owner;
    }

}
