/*
 * Standalone form of the AdMob interstitial load callback. On load it hands the ad to the given
 * manager's interstitialAd field and reports success; on failure it reports failure and logs.
 * showOnLoad is fixed to false in the constructor, so onAdLoaded never calls showInterstitial, and
 * the ad stays with the manager until shown elsewhere.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdMobLoadCallback extends InterstitialAdLoadCallback
{
    public final AdCallback callback;
    public final Activity activity;
    public final boolean showOnLoad;
    public final AdMobInterstitialManager manager;

    public AdMobLoadCallback(AdMobInterstitialManager manager, AdCallback callback, Activity activity)
    {
        this.manager = manager;
        this.callback = callback;
        this.showOnLoad = false;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError)
    {
        callback.onFailure();
        Log.d("AdMob", "onAdFailedToLoadInterstitial");
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd)
    {
        manager.interstitialAd = interstitialAd;
        callback.onSuccess();
        Log.d("AdMob", "onAdLoadedInterstitial");
        if (showOnLoad)
        {
            manager.showInterstitial(activity);
        }
    }
}
