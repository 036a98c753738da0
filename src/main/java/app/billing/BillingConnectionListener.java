/*
 * Connection callback that, only on an OK setup result, has the manager query the user's owned
 * subscriptions and in-app items; other results do nothing.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Once billing is connected, looks up what the user already owns (the start-up purchase check).
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final BillingManager manager;

    public BillingConnectionListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // checkPurchases uses the client without connecting it, so it may run only after an OK
        // setup.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.checkPurchases();
        }
    }

    /**
     * A lost connection is left alone; a later BillingManager.connect sees the client not ready
     * and connects again.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
