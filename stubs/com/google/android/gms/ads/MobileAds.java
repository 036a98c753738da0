// Stand-in for AdMob's MobileAds: initialization completes at once (on the main looper); no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Log.d("MobileAds", "initialized (stand-in: no ad loads)");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This status has no adapter map, unlike AdMob's, which reports on each mediation
                // adapter.
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
