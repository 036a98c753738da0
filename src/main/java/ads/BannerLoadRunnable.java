/*
 * On run, creates a Facebook ads banner of height 50, makes it the manager's current banner, puts
 * it alone in the container and starts its load with a BannerLoadListener that holds the manager,
 * callback and activity; it touches views, so it must run on the thread that owns the container.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Puts a new banner into the container and starts its load; BannerLoadListener reports the
 * result to the callback.
 */
public final class BannerLoadRunnable implements Runnable {
    public final BannerInterstitialManager manager;
    public final Activity activity;
    public final ViewGroup container;
    public final AdCallback callback;

    public BannerLoadRunnable(BannerInterstitialManager manager, Activity activity, ViewGroup container, AdCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final void run() {
        AdView adView = new AdView(activity, "YOUR_META_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Stored before the load starts, so the manager holds this banner while its load is still
        // pending.
        manager.adView = adView;
        // Clearing first keeps a single banner in the container, so each new run drops the
        // previous AdView from the layout.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new BannerLoadListener(manager, callback, activity)).build());
    }
}
