/*
 * Manages ads from the Facebook ads SDK through a shared singleton: a banner whose loading is
 * posted to the main thread, and one interstitial held in a field between load and show.
 * loadInterstitial creates and loads a new InterstitialAd unless a ready one is already held.
 * showInterstitial either shows that ad and reports success, or starts a load that shows on
 * arrival and reports failure at once.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class BannerInterstitialManager
{
    public static BannerInterstitialManager instance;
    public AdView       adView;
    public InterstitialAd interstitialAd;
    public ViewGroup    container;

    public static BannerInterstitialManager getInstance()
    {
        if (instance == null)
        {
            instance = new BannerInterstitialManager();
        }
        return instance;
    }

    public void loadBanner(final Activity activity, ViewGroup container, final AdCallback callback)
    {
        // A null container returns without calling the callback. The BannerLoadRunnable posted to
        // the main looper does the actual load, and an exception while posting reports onFailure.
        if (null == container)
        {
            return;
        }
        try
        {
            this.container = container;
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new BannerLoadRunnable(this, activity, container, callback));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            callback.onFailure();
            return;
        }

    }

    public void loadInterstitial(final Activity activity, boolean isAlt, final AdCallback callback, final boolean showOnLoad)
    {
        try
        {
            String placementId;
            // texttoimage is checked before supergpt and wins when a name contains both. isAlt
            // chooses between two ids in every branch except supergpt, which has only one.
            if (activity.getPackageName().contains("texttoimage"))
            {
                if (isAlt)
                {
                    placementId = "YOUR_META_PLACEMENT_ID_1";
                }
                else
                {
                    placementId = "YOUR_META_PLACEMENT_ID_2";
                }
            }
            else if (activity.getPackageName().contains("supergpt"))
            {
                placementId = "YOUR_META_PLACEMENT_ID_3";
            }
            else
            {
                if (isAlt)
                {
                    placementId = "YOUR_META_PLACEMENT_ID_4";
                }
                else
                {
                    placementId = "YOUR_META_PLACEMENT_ID_5";
                }
            }

            // A held ad that is loaded and not invalidated makes this call return early, so
            // showOnLoad is not acted on here and no new ad replaces it.
            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated())
            {
                return;
            }

            interstitialAd = new InterstitialAd(activity, placementId);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
            {
                @Override
                public void onInterstitialDisplayed(Ad ad) {}

                @Override
                public void onInterstitialDismissed(Ad ad)
                {
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {

                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    // With showOnLoad, showInterstitial now finds the ad loaded and reports
                    // onSuccess; errors and dismissals reach no callback.
                    if (showOnLoad)
                    {
                        showInterstitial(activity, isAlt, callback);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {}

                @Override
                public void onLoggingImpression(Ad ad) {}
            };

            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showInterstitial(Activity activity, boolean isAlt, AdCallback callback)
    {
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated())
        {
            interstitialAd.show();

            if (null != callback)
            {
                callback.onSuccess();
            }
        }
        else
        {
            // A miss starts a load with showOnLoad true and reports failure immediately. A caller
            // can therefore get onFailure now and onSuccess later, when that load completes and
            // shows.
            loadInterstitial(activity, isAlt, callback, true);
            if (null != callback)
            {
                callback.onFailure();
            }
        }
    }
}
