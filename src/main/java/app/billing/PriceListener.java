package app.billing;

/**
 * Receives the talkgpt pro screen's plan prices, in cents, and the plans' free trial days.
 */
public interface PriceListener {
    void onPrices(String currency, int monthlyPrice, int yearlyPrice, int threeMonthPrice);

    void onTrialDays(int monthlyDays, int threeMonthDays, int yearlyDays);
}
