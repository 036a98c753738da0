/*
 * Receives a string value through android.webkit's ValueCallback and parses it as a JSON array of
 * URLs into the ShareActivity's pendingUrls. It then starts loading the URL at retryCount and
 * advances that index. A result shorter than five characters counts as no results, which shows a
 * toast and finishes the activity.
 */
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

    public ShareSummaryCallback(ShareActivity activity, ShareActivity.ShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onReceiveValue(Object value) {
        Activity activity = this.activity;
        ShareActivity.ShareListener shareListener = this.listener;
        String result = (String) value;
        // For example, "[]" is 2 characters and lands here without being parsed.
        if (result.length() < 5) {
            Toast.makeText(activity, "No results found", 0).show();
            activity.finish();
            return;
        }
        // The listener must be a ShareListenerAdapter, since the URL array is stored on the
        // activity reached through its client.
        ShareDelayedWebClient client = ((ShareListenerAdapter) shareListener).client;
        client.activity.pendingUrls = new JsonParser().fromJson(result, String[].class);
        ShareActivity shareActivity = client.activity;
        if (shareActivity.pendingUrls.length > 0) {
            // retryCount is used as the index before being incremented, so starting from 0 this
            // loads pendingUrls[0]; SummaryTaskRunner later compares it with the array length to
            // tell whether URLs remain.
            shareActivity.loadSummaryUrl(shareActivity.pendingUrls[shareActivity.retryCount]);
            client.activity.retryCount++;
        }
    }
}
