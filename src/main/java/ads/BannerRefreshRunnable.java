/*
 * Repeats the manager's banner load with the stored activity and callback; the container is read
 * from the manager when run, not at construction.
 */
package ads;

import android.app.Activity;

/**
 * Loads the banner again into the container of the last load.
 */
public final class BannerRefreshRunnable implements Runnable {
    public final BannerInterstitialManager manager;
    public final Activity activity;
    public final AdCallback callback;

    public BannerRefreshRunnable(BannerInterstitialManager manager, Activity activity, AdCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // manager.container comes from an earlier load and is passed on as is, even if still null.
        manager.loadBanner(activity, manager.container, callback);
    }
}
