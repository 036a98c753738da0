package billing;

import com.android.billingclient.api.Purchase;

/**
 * Told of a credit package purchase that went through.
 */
public interface PurchaseListener {
    void onPurchased(Purchase purchase);
}
