/*
 * Connection callback for the talkgpt pro screen: on an OK setup it asks the manager for plan
 * prices and trial days, delivered to the stored PriceListener; other results leave that listener
 * uncalled.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Once billing is connected, loads the plans' prices for the talkgpt pro screen.
 */
public final class BillingSetupListener implements BillingClientStateListener {
    public final BillingManager manager;
    public final PriceListener priceListener;

    public BillingSetupListener(BillingManager manager, PriceListener priceListener) {
        this.manager = manager;
        this.priceListener = priceListener;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // The one-argument loadPrices never connects by itself, so this OK check is its
        // precondition.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            manager.loadPrices(priceListener);
        }
    }

    /**
     * Disconnects are ignored; prices load again only after another setup finishes.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
