// Stand-in for Play Billing's ProductDetails: a product's price is computed from its id (USD).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final long priceAmountMicros;
    private final String billingPeriod;

    /**
     * Prices come from the id alone, not from a store listing: "pro_3_months" gives 3 × 4.99 =
     * 14.97 per P3M, and "images_50" gives 50 × 0.02 = 1.00.
     */
    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        String digits = productId.replaceAll("\\D", "");
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            // "pro_monthly" 1 month, "pro_3_months" 3 months, "pro_yearly" 12 months; 4.99 a month
            int months = !digits.isEmpty() ? Integer.parseInt(digits) : productId.contains("year") ? 12 : 1;
            this.priceAmountMicros = months * 4_990_000L;
            this.billingPeriod = months % 12 == 0 ? "P" + months / 12 + "Y" : "P" + months + "M";
        } else {
            // "images_50": 0.02 an image; a product without a number, 2.99
            this.priceAmountMicros = digits.isEmpty() ? 2_990_000L : Long.parseLong(digits) * 20_000L;
            this.billingPeriod = null;
        }
    }

    public final String getProductId() {
        return productId;
    }

    public final String getProductType() {
        return productType;
    }

    // Null for subscriptions.
    public final OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return billingPeriod == null ? new OneTimePurchaseOfferDetails(priceAmountMicros) : null;
    }

    // Null for one-time products; one offer, one pricing phase, no free trial.
    public final List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // The offer token is the readable product id plus ":base", where Play Billing hands out an
        // opaque token.
        return billingPeriod == null ? null : Collections.singletonList(new SubscriptionOfferDetails(productId + ":base", new PricingPhase(priceAmountMicros, billingPeriod)));
    }

    static String format(long micros) {
        // This always gives a dollar sign and two decimals in US format, whatever the user's
        // locale, so 4990000 micros becomes "$4.99"; Play Billing formats for the user's store.
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public final String getFormattedPrice() {
            return format(priceAmountMicros);
        }

        public final long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public final String getPriceCurrencyCode() {
            return "USD";
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(phase));
        }

        public final String getOfferToken() {
            return offerToken;
        }

        public final PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public final List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String billingPeriod;

        PricingPhase(long priceAmountMicros, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.billingPeriod = billingPeriod;
        }

        public final String getFormattedPrice() {
            return format(priceAmountMicros);
        }

        public final long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public final String getPriceCurrencyCode() {
            return "USD";
        }

        // ISO 8601, e.g. "P1M", "P3M", "P1Y".
        public final String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
