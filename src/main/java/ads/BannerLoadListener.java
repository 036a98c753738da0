/*
 * Listens to a banner load. Errors go to the callback's onFailure, and the error message is
 * logged. A successful load reports onSuccess, then schedules a BannerRefreshRunnable on the
 * activity's decor view after 45000 ms, built with the same manager, activity and callback.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public final class BannerLoadListener implements AdListener
{
    public BannerLoadListener(BannerInterstitialManager manager, AdCallback callback, Activity activity)
    {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    public final BannerInterstitialManager manager;
    public final AdCallback callback;
    public final Activity activity;
    @Override
    public void onError(Ad ad, AdError adError)
    {
        callback.onFailure();
        Log.d("AdMeta", "Banner onError: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        callback.onSuccess();
        // Posts the next banner step 45 seconds after a successful load.
        if (activity != null && !activity.isDestroyed())
        {
            try
            {
                activity.getWindow().getDecorView().postDelayed(new BannerRefreshRunnable(manager, activity, callback), 45000L);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        Log.d("AdMeta", "Banner onAdLoaded: ");
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
