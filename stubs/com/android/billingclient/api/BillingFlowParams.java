// Stand-in for Play Billing's BillingFlowParams: which product a purchase flow is for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
        this.productDetailsParamsList = productDetailsParamsList;
    }

    /**
     * This helper is not part of Play Billing's API; only the stub BillingClient calls it, for its
     * log line.
     */
    final List<String> productIds() {
        List<String> productIds = new ArrayList<>();
        for (ProductDetailsParams params : productDetailsParamsList) {
            productIds.add(params.productDetails.getProductId());
        }
        return productIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        public final Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = productDetailsParamsList;
            return this;
        }

        /**
         * This stub does no checks, while Play Billing's build() throws when no product details
         * are given.
         */
        public final BillingFlowParams build() {
            return new BillingFlowParams(productDetailsParamsList);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            public final Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            // Subscriptions name their offer; the stand-in has one offer per product.
            public final Builder setOfferToken(String offerToken) {
                return this;
            }

            public final ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
