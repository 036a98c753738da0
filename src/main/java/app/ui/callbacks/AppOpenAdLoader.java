/*
 * Loads an app-open ad when its callback fires, ignoring the result string, and reacts through the
 * inner load callback. On success the ad is shown unless the host activity is finishing, and the
 * activity's adShown flag is set. On failure an interstitial is requested from
 * BannerInterstitialManager instead. In both cases a DeferredAction of kind 0 is posted to run
 * 4000 ms later, and it calls loadInterstitial(false) on the same AssistantActivity.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.dralador.talkgpt.activities.AssistantActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.BannerInterstitialManager;
import app.callbacks.Callback;

public final class AppOpenAdLoader implements Callback {
    public final AssistantActivity activity;

    public AppOpenAdLoader(AssistantActivity assistantActivity) {
        this.activity = assistantActivity;
    }

    @Override
    public final void onResult(String result) {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        // The ad is loaded against the Activity held by the assistant activity's viewFinder, and
        // that same Activity goes to the callback, so showing and the fallback use it too.
        Activity hostActivity = this.activity.viewFinder.activity;
        AdLoadCallback loadCallback = new AdLoadCallback(hostActivity);
        AppOpenAd.load(hostActivity, "ca-app-pub-0000000000000000/0000000000", adRequest, loadCallback);
    }

    /** Shows the loaded app-open ad, or falls back to an interstitial when loading fails. */
    final class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        final AppOpenAdLoader outer = AppOpenAdLoader.this;
        final Activity hostActivity;

        AdLoadCallback(Activity hostActivity) {
            this.hostActivity = hostActivity;
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError loadAdError) {
            BannerInterstitialManager.getInstance().loadInterstitial(hostActivity, false, null, true);
            new Handler().postDelayed(new DeferredAction(this, 0), 4000);
            Log.d("AdMob", "onAdFailedToLoadshowOpenApp");
        }

        @Override
        public final void onAdLoaded(AppOpenAd appOpenAd) {
            Log.d("AdMob", "onAdLoadedshowOpenApp");
            if (!hostActivity.isFinishing()) {
                appOpenAd.show(hostActivity);
            }
            new Handler().postDelayed(new DeferredAction(this, 0), 4000);
            // adShown is set even when show was skipped because the activity was finishing.
            AppOpenAdLoader.this.activity.adShown = true;
        }
    }
}
