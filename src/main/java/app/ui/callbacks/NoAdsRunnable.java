package app.ui.callbacks;

import com.dralador.talkgpt.R;

import app.callbacks.AppUtils;

/**
 * After the no-ads purchase: no more ads, and the drawer no longer offers it.
 */
public final class NoAdsRunnable implements Runnable {
    public final AssistantPurchaseListener listener;

    public NoAdsRunnable(AssistantPurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        AppUtils.saveBoolean(listener.activity, "is_purchased", true);
        listener.activity.navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(false);
    }
}
