/*
 * Formats prices into currency-prefixed strings on the UI thread and stores them on the
 * ProActivity reached through the owning listener. It then refreshes the button text in promo
 * mode.
 */
package app.listeners;

import app.text.StringJoiner;

import com.dralador.talkgpt.R;

public final class PromoPriceRunnable implements Runnable {
    public final ProPriceListener owner;
    public final String currency;
    public final int monthlyPrice;
    public final int yearlyPrice;

    public PromoPriceRunnable(ProPriceListener owner, String currency, int monthlyPrice, int yearlyPrice) {
        this.owner = owner;
        this.currency = currency;
        this.monthlyPrice = monthlyPrice;
        this.yearlyPrice = yearlyPrice;
    }

    @Override
    public void run() {
        // Prices arrive in cents
        StringBuilder prefixed = StringJoiner.prefixed(currency, " ");
        // Dividing by 100.0 yields a double, so 499 appends 4.99 after the prefix and 500 appends
        // 5.0.
        owner.activity.promoPrice = prefixed.append(monthlyPrice / 100.0).toString();
        owner.activity.getString(R.string.per_month);
        // yearlyPrice is the regular yearly price, not the promo one.
        owner.activity.promoPeriodLabel = StringJoiner.prefixed(currency, " ").append(yearlyPrice / 100.0).toString();
        // Runs last, so the button update sees both price fields already set.
        owner.activity.updateButtonText("Promo");
    }
}
