package app.billing;

/**
 * Receives the basegpt pro screen's prices, in cents, and the plans' free trial days.
 */
public interface ProPriceCallback {
    void onPromoPrice(int promoMonthly, int promoYearly, int yearlyPrice, String currency);

    void onTrialDays(int monthlyDays, int threeMonthDays, int yearlyDays);
}
