package app.ui.callbacks;

import com.dralador.talkgpt.activities.ProActivity;

import app.billing.PriceListener;

/**
 * Gives price callbacks the ProActivity whose price views ProPriceUpdater fills.
 */
public final class ProActivityHolder implements PriceListener {
    public final ProActivity activity;

    public ProActivityHolder(ProActivity proActivity) {
        this.activity = proActivity;
    }
}
