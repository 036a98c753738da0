package app.ui.callbacks;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.dralador.talkgpt.activities.ShareActivity;
import com.dralador.talkgpt.activities.ShareDelayedWebClient;
import com.dralador.talkgpt.activities.ShareListenerAdapter;

import app.json.JsonParser;

public final class ShareSummaryCallback implements ValueCallback {
    public final ShareActivity activity;
    public final ShareActivity.ShareListener listener;

    public ShareSummaryCallback(ShareActivity shareActivity, ShareActivity.ShareListener shareListener) {
        this.activity = shareActivity;
        this.listener = shareListener;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        Activity activity2 = this.activity;
        ShareActivity.ShareListener shareListener = this.listener;
        String str = (String) obj;
        int i = ShareActivity.maxSummarizeLength;
        activity2.getClass();
        // A result shorter than 5 characters counts as no results and closes the screen.
        if (str.length() < 5) {
            Toast.makeText(activity2, "No results found", 0).show();
            activity2.finish();
            return;
        }
        // The listener must be a ShareListenerAdapter, or the cast throws.
        ShareDelayedWebClient activityHolder = ((ShareListenerAdapter) shareListener).client;
        activityHolder.activity.pendingUrls = new JsonParser().fromJson(str, String[].class);
        ShareActivity shareActivity = activityHolder.activity;
        if (shareActivity.pendingUrls.length > 0) {
            // Loads the URL at the current retryCount and then increments it, so the next attempt
            // takes the following entry.
            shareActivity.loadSummaryUrl(shareActivity.pendingUrls[shareActivity.retryCount]);
            activityHolder.activity.retryCount++;
        }
    }
}
