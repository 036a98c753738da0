/*
 * Writes the plan prices onto ProActivity's views on the UI thread, where ProActivityHolder posts
 * it, and then clicks the yearly layout. Prices arrive as integer cents and are shown as the
 * currency followed by a double.
 */
package app.ui.callbacks;

import com.dralador.talkgpt.R;
import com.dralador.talkgpt.activities.ProActivity;

import app.text.StringJoiner;

public final class ProPriceUpdater implements Runnable {
    public final String currency;
    public final ProActivityHolder holder;
    public final int monthlyCents;
    public final int yearlyCents;
    public final int threeMonthCents;

    public ProPriceUpdater(ProActivityHolder holder, String currency, int monthlyCents, int yearlyCents, int threeMonthCents) {
        this.holder = holder;
        this.currency = currency;
        this.monthlyCents = monthlyCents;
        this.yearlyCents = yearlyCents;
        this.threeMonthCents = threeMonthCents;
    }

    @Override
    public final void run() {
        ProActivityHolder proActivityHolder = this.holder;
        String currency = this.currency;
        int monthlyCents = this.monthlyCents;
        int yearlyCents = this.yearlyCents;
        int threeMonthCents = this.threeMonthCents;
        // The double is printed as is, so with currency "EUR", 1999 cents reads "EUR 19.99" but
        // 1000 cents reads "EUR 10.0".
        proActivityHolder.activity.priceMonthly.setText(currency + " " + (((double) monthlyCents) / 100.0d));
        String perMonth = proActivityHolder.activity.getString(R.string.per_month);
        proActivityHolder.activity.priceYearly.setText(StringJoiner.concat(currency, " ").append(((double) yearlyCents) / 100.0d).toString());
        proActivityHolder.activity.price3Months.setText(StringJoiner.concat(currency, " ").append(((double) threeMonthCents) / 100.0d).toString());
        // formatPrice gets the plan total in cents and its month count, 3 here and 12 for the
        // yearly line, and the per_month string follows a slash.
        proActivityHolder.activity.price3MonthsMonthly.setText(ProActivity.formatPrice(proActivityHolder.activity, threeMonthCents, 3, currency) + "/" + perMonth);
        proActivityHolder.activity.priceYearlyMonthly.setText(ProActivity.formatPrice(proActivityHolder.activity, yearlyCents, 12, currency) + "/" + perMonth);
        // performClick fires the yearly layout's click listener only after every price text is
        // set.
        proActivityHolder.activity.layoutYearly.performClick();
    }
}
