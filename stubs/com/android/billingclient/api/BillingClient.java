// Stand-in for Play Billing's BillingClient: lists products with prices, but answers unpaid: a purchase flow ends cancelled and no purchases are owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {

    /**
     * Only tests set it: while it holds purchases, a purchase flow completes with them and queries
     * return them. Main code never touches it, so the app always sees no paid purchase.
     */
    public static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored, and no connection to Google Play is ever made.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always reports OK, and onBillingServiceDisconnected is never called, whereas Play
     * Billing's connection can fail or drop.
     */
    public final void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Every requested id gets details, even an id no store defines, whereas Play Billing leaves
     * unknown products out of the list.
     */
    public final void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            productDetailsList.add(new ProductDetails(product.productId, product.productType));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), productDetailsList);
            }
        });
    }

    // The flow "opens" (OK) and then ends without a purchase, as when the user backs out.
    public final BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = new ArrayList<>(testPurchases);
        Log.d("BillingClient", "purchase flow for " + params.productIds() + (purchases.isEmpty() ? ": not paid" : ": test purchases"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchases.isEmpty()) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "The purchase was not paid."), null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public final void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>(testPurchases);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    /**
     * Any token gets OK, and nothing is checked or recorded.
     */
    public final void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
            }
        });
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        Builder() {
        }

        public final Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public final Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Play Billing's build() throws when no listener was set or pending purchases were not
         * enabled, but this stub checks neither.
         */
        public final BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
