// Stand-in for Meta Audience Network's InterstitialAd: no ad ever loads; each load reports onError (on the main looper).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public final InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public final void loadAd(final InterstitialLoadAdConfig config) {
        final AdError error = new AdError("No fill for placement " + placementId);
        Log.d("AudienceNetwork", error.getErrorMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onError(InterstitialAd.this, error);
                }
            }
        });
    }

    /**
     * Fixed false in this stub, since loadAd only reports an error; Audience Network returns true
     * once an ad has loaded.
     */
    public final boolean isAdLoaded() {
        return false;
    }

    @Override
    public final boolean isAdInvalidated() {
        return false;
    }

    // Nothing to show: no ad is ever loaded.
    public final boolean show() {
        return false;
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public final InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public final InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
