// Stand-in for AdMob's AppOpenAd: no ad loads, so every load reports onAdFailedToLoad (on the main looper).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    /**
     * Never contacts an ad server: every load fails with a no-fill error, where AdMob may deliver
     * an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, final AppOpenAdLoadCallback loadCallback) {
        final LoadAdError error = new LoadAdError("No fill for ad unit " + adUnitId);
        Log.d("MobileAds", error.getMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
