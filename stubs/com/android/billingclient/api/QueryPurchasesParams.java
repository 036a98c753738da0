// Stand-in for Play Billing's QueryPurchasesParams.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public final Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * This stub builds with a null type; Play Billing's build throws IllegalArgumentException
         * instead.
         */
        public final QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
