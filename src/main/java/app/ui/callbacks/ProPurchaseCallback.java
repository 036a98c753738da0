/*
 * Closes ProActivity when the purchase result is true; a false result leaves it open for another
 * attempt.
 */
package app.ui.callbacks;

import com.dralador.talkgpt.activities.ProActivity;

import app.billing.PurchaseListener;

public final class ProPurchaseCallback implements PurchaseListener {
    public final ProActivity activity;

    public ProPurchaseCallback(ProActivity proActivity) {
        this.activity = proActivity;
    }

    @Override
    public final void onPurchaseFinished(boolean z) {
        boolean z2 = z;
        if (z2) {
            this.activity.finish();
        }
    }
}
