/*
 * Loads an AdMob interstitial into a shared singleton and shows it either later or as soon as it
 * arrives. loadInterstitial picks an ad unit id from the app's package name. Its load callback
 * stores the loaded ad in the interstitialAd field and reports to the AdCallback. showInterstitial
 * then plays that stored ad once and clears the field.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdMobInterstitialManager
{
    public InterstitialAd interstitialAd;
    public static AdMobInterstitialManager instance;

    public static AdMobInterstitialManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdMobInterstitialManager();
        }
        return instance;
    }

    public void loadInterstitial(final Activity activity, boolean showOnLoad, final AdCallback callback)
    {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        String admobId;
        // The texttoimage check runs second, so a package name containing both supergpt and
        // texttoimage ends up with the third id.
        if (activity.getApplication().getPackageName().contains("supergpt"))
        {
            admobId = "YOUR_ADMOB_AD_UNIT_ID_1";
        }
        else
        {
            admobId = "YOUR_ADMOB_AD_UNIT_ID_2";
        }

        if (activity.getApplication().getPackageName().contains("texttoimage"))
        {
            admobId = "YOUR_ADMOB_AD_UNIT_ID_3";
        }

        InterstitialAd.load(activity, admobId, adRequest, new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
                callback.onFailure();
                Log.d("AdMob", "onAdFailedToLoadInterstitial");
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                // The ad is stored before success is reported, so a caller reacting in onSuccess
                // can already show it; with showOnLoad it is shown right away.
                AdMobInterstitialManager.this.interstitialAd = interstitialAd;
                callback.onSuccess();
                Log.d("AdMob", "onAdLoadedInterstitial");
                if (showOnLoad)
                {
                    showInterstitial(activity);
                }
            }
        });
    }

    public void showInterstitial(Activity activity)
    {
        // Without a held ad, as before a load finishes or after a show, the call does nothing.
        if (interstitialAd != null)
        {
            interstitialAd.show(activity);
            // The ad is single-use.
            interstitialAd = null;
        }
    }
}
