// Stand-in for Meta Audience Network's banner AdView: an empty view; no ad ever loads, each load reports onError (on the main looper).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

public final class AdView extends RelativeLayout implements Ad {
    private final String placementId;

    /**
     * The size is ignored in this stub, so the view takes no banner height; Audience Network's
     * AdView sizes itself from it.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public final AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public final void loadAd(final AdViewLoadConfig config) {
        final AdError error = new AdError("No fill for placement " + placementId);
        Log.d("AudienceNetwork", error.getErrorMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onError(AdView.this, error);
                }
            }
        });
    }

    @Override
    public final boolean isAdInvalidated() {
        return false;
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        public final AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public final AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }

    public static final class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }
}
