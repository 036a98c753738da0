// Stand-in for Play Billing's PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    // purchases is null when no purchase was made.
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
