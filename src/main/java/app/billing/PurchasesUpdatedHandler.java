/*
 * Forwards purchase updates like PurchasesListener, but to the manager passed at construction
 * instead of the singleton; the two reach the same object only when that manager came from
 * getInstance.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Hands the billing client's purchase updates to the given BillingManager.
 */
public final class PurchasesUpdatedHandler implements PurchasesUpdatedListener {
    public final BillingManager manager;

    public PurchasesUpdatedHandler(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        manager.handlePurchases(billingResult, purchases);
    }
}
