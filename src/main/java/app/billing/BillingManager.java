package app.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.callbacks.AppUtils;
import app.callbacks.FirestoreManager;
import app.callbacks.RemoteConfigCallback;

/**
 * The app's one Play Billing client: connects, loads the pro plans' prices, launches purchases
 * and records those that billing reports as purchased.
 */
public final class BillingManager {
    public static final String[] PLANS = {"pro_monthly", "pro_3_months", "pro_yearly"};
    public static final String NO_ADS = "sku_no_ads_talkgpt";
    public static BillingManager instance;
    public Activity activity;
    public BillingClient billingClient;
    /** Told of every purchase the user owns: at the start-up check and after each purchase. */
    public app.purchase.ProFinishCallback purchaseListener;
    /** The screen waiting for the result of the purchase it launched. */
    public ProFinishCallback finishCallback;
    /** The credit package purchase waiting for its result. */
    public billing.PurchaseListener packageListener;
    public String pendingSku;
    /** Formatted prices of the products queried so far, saved with their purchases. */
    public final HashMap<String, String> prices = new HashMap<>();

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Builds the client if there is none yet and connects it, then runs the action, if any.
     */
    public final void connect(Activity activity, final Runnable action) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesListener()).enablePendingPurchases().build();
        }
        if (billingClient.isReady()) {
            if (action != null) {
                action.run();
            }
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && action != null) {
                    action.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Buys a pro plan (a subscription) or the no-ads item; the callback hears how it ended.
     */
    public final void launchPurchase(Activity activity, String sku, ProFinishCallback callback) {
        finishCallback = callback;
        packageListener = null;
        startFlow(activity, sku, sku.startsWith("pro_") ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP);
    }

    public final void launchPurchase(Activity activity, String sku, final PurchaseListener listener) {
        launchPurchase(activity, sku, (success, product) -> listener.onPurchaseFinished(success));
    }

    /**
     * Buys a credit package; the listener hears of it only if it goes through.
     */
    public final void buyPackage(Activity activity, String sku, billing.PurchaseListener listener) {
        finishCallback = null;
        packageListener = listener;
        startFlow(activity, sku, BillingClient.ProductType.INAPP);
    }

    // The product's details go to RemoteConfigCallback, which launches the purchase flow for it.
    private void startFlow(final Activity activity, final String sku, final String productType) {
        this.activity = activity;
        pendingSku = sku;
        connect(activity, () -> queryProducts(productType, new RemoteConfigCallback(new PurchaseFlow(this), activity), sku));
    }

    /**
     * Loads the basegpt pro screen's promo prices and trial days.
     */
    public final void loadPrices(Activity activity, final ProPriceCallback callback) {
        connect(activity, () -> queryProducts(BillingClient.ProductType.SUBS, (billingResult, details) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<ProductDetails.PricingPhase> monthly = phases(details, PLANS[0]);
                List<ProductDetails.PricingPhase> threeMonths = phases(details, PLANS[1]);
                List<ProductDetails.PricingPhase> yearly = phases(details, PLANS[2]);
                callback.onTrialDays(trialDays(monthly), trialDays(threeMonths), trialDays(yearly));
                callback.onPromoPrice(cents(monthly, true), cents(yearly, true), cents(yearly, false), currency(yearly));
            }
        }, PLANS));
    }

    /**
     * Loads the talkgpt pro screen's plan prices and trial days; the client must be connected.
     */
    public final void loadPrices(final PriceListener listener) {
        queryProducts(BillingClient.ProductType.SUBS, (billingResult, details) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<ProductDetails.PricingPhase> monthly = phases(details, PLANS[0]);
                List<ProductDetails.PricingPhase> threeMonths = phases(details, PLANS[1]);
                List<ProductDetails.PricingPhase> yearly = phases(details, PLANS[2]);
                listener.onTrialDays(trialDays(monthly), trialDays(threeMonths), trialDays(yearly));
                listener.onPrices(currency(monthly), cents(monthly, false), cents(yearly, false), cents(threeMonths, false));
            }
        }, PLANS);
    }

    /**
     * Tells purchaseListener of each product the user owns, once, subscriptions and in-app items
     * alike, and an owned pro plan makes the user pro; the client must be connected.
     */
    public final void checkPurchases() {
        final HashSet<String> reported = new HashSet<>();
        PurchasesResponseListener listener = (billingResult, purchases) -> {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                for (String sku : purchase.getProducts()) {
                    if (Arrays.asList(PLANS).contains(sku)) {
                        AppUtils.saveBoolean(activity, "is_pro", true);
                    }
                    if (reported.add(sku) && purchaseListener != null) {
                        purchaseListener.onPurchaseResult(true, sku);
                    }
                }
            }
        };
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), listener);
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);
    }

    /**
     * The outcome of a purchase flow: a credit package goes to its listener; any other purchase
     * is recorded and reported. A flow that ends without a purchase is reported as failed.
     */
    public final void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.d("BillingManager", "purchase not completed: " + billingResult.getDebugMessage());
            packageListener = null;
            notifyResult(false, pendingSku);
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            String sku = purchase.getProducts().get(0);
            if (packageListener != null && sku.equals(pendingSku)) {
                packageListener.onPurchased(purchase);
                packageListener = null;
            } else {
                record(purchase, sku);
                notifyResult(true, sku);
            }
        }
    }

    /**
     * Keeps what the chat, share and image screens read (the no-ads item sets is_purchased, a
     * plan is_pro with its token and user id), saves the purchase and acknowledges it.
     */
    public final void record(Purchase purchase, String sku) {
        if (sku.equals(NO_ADS)) {
            AppUtils.saveBoolean(activity, "is_purchased", true);
        } else {
            AppUtils.saveBoolean(activity, "is_pro", true);
            AppUtils.saveString(activity, "purchase_token", purchase.getPurchaseToken());
            AppUtils.saveString(activity, "proUserId", AppUtils.getDeviceId(activity));
        }
        FirestoreManager.getInstance().savePurchase(activity, purchase.getOriginalJson(), prices.get(sku));
        if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> Log.d("BillingManager", "acknowledged: " + result.getResponseCode()));
        }
    }

    private void notifyResult(boolean success, String sku) {
        ProFinishCallback callback = finishCallback;
        finishCallback = null;
        if (callback != null) {
            callback.onResult(success, sku);
        }
        if (success && purchaseListener != null) {
            purchaseListener.onPurchaseResult(true, sku);
        }
    }

    // Queries the products' details, keeping their prices, and hands them on.
    private void queryProducts(String productType, final ProductDetailsResponseListener listener, String... skus) {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skus) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), (billingResult, details) -> {
            for (ProductDetails productDetails : details) {
                List<ProductDetails.PricingPhase> phases = phases(details, productDetails.getProductId());
                prices.put(productDetails.getProductId(), phases.isEmpty()
                        ? productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()
                        : phases.get(phases.size() - 1).getFormattedPrice());
            }
            listener.onProductDetailsResponse(billingResult, details);
        });
    }

    // The pricing phases of the product's first subscription offer; none for other products.
    private static List<ProductDetails.PricingPhase> phases(List<ProductDetails> details, String sku) {
        for (ProductDetails productDetails : details) {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (productDetails.getProductId().equals(sku) && offers != null && !offers.isEmpty()) {
                return offers.get(0).getPricingPhases().getPricingPhaseList();
            }
        }
        return new ArrayList<>();
    }

    // In cents: the first paid phase (the promo), or else the last (the regular price).
    private static int cents(List<ProductDetails.PricingPhase> phases, boolean promo) {
        for (int i = 0; i < phases.size(); i++) {
            ProductDetails.PricingPhase phase = phases.get(promo ? i : phases.size() - 1 - i);
            if (phase.getPriceAmountMicros() > 0) {
                return (int) (phase.getPriceAmountMicros() / 10000);
            }
        }
        return 0;
    }

    // The length of the free phase the offer starts with, in days.
    private static int trialDays(List<ProductDetails.PricingPhase> phases) {
        if (phases.isEmpty() || phases.get(0).getPriceAmountMicros() != 0) {
            return 0;
        }
        Period period = Period.parse(phases.get(0).getBillingPeriod());
        return period.getYears() * 365 + period.getMonths() * 30 + period.getDays();
    }

    private static String currency(List<ProductDetails.PricingPhase> phases) {
        return phases.isEmpty() ? "" : phases.get(phases.size() - 1).getPriceCurrencyCode();
    }

    /**
     * Hands the billing client to the product-details answer that launches the purchase flow.
     */
    public static final class PurchaseFlow {
        public final BillingManager outer;

        public PurchaseFlow(BillingManager outer) {
            this.outer = outer;
        }
    }
}
