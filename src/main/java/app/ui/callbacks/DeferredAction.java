package app.ui.callbacks;

import com.dralador.talkgpt.activities.AssistantActivity;

import java.security.SecureRandom;

import app.overlay.OverlayManager;

/**
 * What run does depends on kind. Kind 0 loads an interstitial on the activity that owns the ad
 * callback. Any other kind rethrows the payload.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object payload;

    public DeferredAction(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AssistantActivity assistantActivity = ((AppOpenAdLoader.AdLoadCallback) this.payload).outer.activity;
                int i = AssistantActivity.DEFAULT_VALUE;
                assistantActivity.loadInterstitial(false);
                return;
            }
            default: {
                // For any kind other than 0, the payload must be a RuntimeException, or the cast
                // throws ClassCastException.
                RuntimeException exception = (RuntimeException) this.payload;
                SecureRandom random = OverlayManager.random;
                throw exception;
            }
        }
    }
}
