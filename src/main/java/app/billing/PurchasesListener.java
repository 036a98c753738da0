/*
 * Purchase-update listener that BillingManager.connect installs on its client; each update goes to
 * the singleton's handlePurchases, so the outcome reaches whatever callbacks that instance holds
 * when the update arrives.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Hands the billing client's purchase updates to the shared BillingManager.
 */
public final class PurchasesListener implements PurchasesUpdatedListener {
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        BillingManager.getInstance().handlePurchases(billingResult, purchases);
    }
}
