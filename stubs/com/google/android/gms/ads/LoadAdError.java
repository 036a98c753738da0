// Stand-in for AdMob's LoadAdError: why no ad loaded.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
