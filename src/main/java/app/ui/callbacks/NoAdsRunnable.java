package app.ui.callbacks;

import com.dralador.talkgpt.R;

/**
 * After the no-ads purchase: the drawer no longer offers it.
 */
public final class NoAdsRunnable implements Runnable {
    public final AssistantPurchaseListener listener;

    public NoAdsRunnable(AssistantPurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(false);
    }
}
