/*
 * Runnable whose behavior is picked by kind, with payload cast to match. Kind 0 expects an
 * AppOpenAdLoader.AdLoadCallback and calls loadInterstitial(false) on its loader's
 * AssistantActivity. Any other kind expects payload to be a RuntimeException and throws it when
 * run.
 */
package app.ui.callbacks;

import com.dralador.talkgpt.activities.AssistantActivity;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object payload;

    public DeferredAction(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AssistantActivity assistantActivity = ((AppOpenAdLoader.AdLoadCallback) this.payload).outer.activity;
                assistantActivity.loadInterstitial(false);
                return;
            }
            default: {
                RuntimeException exception = (RuntimeException) this.payload;
                throw exception;
            }
        }
    }
}
