// Stand-in for Play Billing's BillingResult.
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public final int getResponseCode() {
        return responseCode;
    }

    public final String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public final Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public final Builder setDebugMessage(String debugMessage) {
            result.debugMessage = debugMessage;
            return this;
        }

        /**
         * This returns the same mutable object every time, so a setter called after build()
         * changes results already handed out, unlike Play Billing, which builds a new result.
         */
        public final BillingResult build() {
            return result;
        }
    }
}
