package app.ui.callbacks;

import com.dralador.talkgpt.R;
import com.dralador.talkgpt.activities.ProActivity;

import app.text.StringJoiner;

/**
 * Prices arrive in hundredths of the currency unit. For example, 1299 with "EUR" shows as "EUR
 * 12.99".
 */
public final class ProPriceUpdater implements Runnable {
    public final String currency;
    public final ProActivityHolder holder;
    public final int monthlyCents;
    public final int yearlyCents;
    public final int threeMonthCents;

    public ProPriceUpdater(ProActivityHolder proActivityHolder, String str, int i, int i2, int i3) {
        this.holder = proActivityHolder;
        this.currency = str;
        this.monthlyCents = i;
        this.yearlyCents = i2;
        this.threeMonthCents = i3;
    }

    @Override
    public final void run() {
        ProActivityHolder proActivityHolder = this.holder;
        String str = this.currency;
        int i = this.monthlyCents;
        int i2 = this.yearlyCents;
        int i3 = this.threeMonthCents;
        proActivityHolder.getClass();
        // The division produces a double, so a whole amount such as 1000 shows as "10.0".
        proActivityHolder.activity.priceMonthly.setText(str + " " + (((double) i) / 100.0d));
        String string = proActivityHolder.activity.getString(R.string.per_month);
        proActivityHolder.activity.priceYearly.setText(StringJoiner.concat(str, " ").append(((double) i2) / 100.0d).toString());
        proActivityHolder.activity.price3Months.setText(StringJoiner.concat(str, " ").append(((double) i3) / 100.0d).toString());
        // Per-month figures come from formatPrice, using the plan length in months: 3 here and 12
        // below.
        proActivityHolder.activity.price3MonthsMonthly.setText(ProActivity.formatPrice(proActivityHolder.activity, i3, 3, str) + "/" + string);
        proActivityHolder.activity.priceYearlyMonthly.setText(ProActivity.formatPrice(proActivityHolder.activity, i2, 12, str) + "/" + string);
        // Taps the yearly plan once all prices are filled in.
        proActivityHolder.activity.layoutYearly.performClick();
    }
}
