/*
 * Receives plan data for ProActivity from the billing layer. Prices are passed to a
 * ProPriceUpdater run on the UI thread, while trial day counts are written straight into the
 * activity's fields on whatever thread calls.
 */
package app.ui.callbacks;

import com.dralador.talkgpt.activities.ProActivity;

import app.billing.PriceListener;

public final class ProActivityHolder implements PriceListener {
    public final ProActivity activity;

    public ProActivityHolder(ProActivity proActivity) {
        this.activity = proActivity;
    }

    @Override
    public final void onPrices(String currency, int monthlyPrice, int yearlyPrice, int threeMonthPrice) {
        activity.runOnUiThread(new ProPriceUpdater(this, currency, monthlyPrice, yearlyPrice, threeMonthPrice));
    }

    /**
     * The plans' free trial days, which the button text shows.
     */
    @Override
    public final void onTrialDays(int monthlyDays, int threeMonthDays, int yearlyDays) {
        // The argument order differs from onPrices: here it is monthly, three months, yearly,
        // while onPrices takes monthly, yearly, three months.
        activity.monthlyAmount = monthlyDays;
        activity.threeMonthsAmount = threeMonthDays;
        activity.yearlyAmount = yearlyDays;
    }
}
