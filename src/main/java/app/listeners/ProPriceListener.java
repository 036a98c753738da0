/*
 * Receives pricing data from billing for ProActivity. Promo prices are formatted and applied on
 * the UI thread through PromoPriceRunnable. Trial lengths are copied straight into the activity's
 * fields.
 */
package app.listeners;

import com.dralador.basegpt.activities.ProActivity;

import app.billing.ProPriceCallback;

public final class ProPriceListener implements ProPriceCallback {
    public final ProActivity activity;

    public ProPriceListener(ProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPromoPrice(int promoMonthly, int promoYearly, int yearlyPrice, String currency) {
        // Moves the update onto the UI thread. yearlyPrice fills the runnable's yearly price slot.
        this.activity.runOnUiThread(new PromoPriceRunnable(this, currency, promoMonthly, yearlyPrice));
    }

    @Override
    public void onTrialDays(int monthlyDays, int threeMonthDays, int yearlyDays) {
        // Written on whichever thread billing calls back on, with no hop to the UI thread.
        activity.monthlyTrialDays = monthlyDays;
        activity.threeMonthTrialDays = threeMonthDays;
        activity.yearlyTrialDays = yearlyDays;
    }
}
