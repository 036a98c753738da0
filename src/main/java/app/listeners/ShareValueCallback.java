/*
 * Receives a JSON array of candidate strings and stores it as the host activity's pendingArgs. It
 * then loads the entry at retryCount and advances the counter, as RunnableDispatcher kind 0 does
 * for later retries.
 */
package app.listeners;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.dralador.basegpt.activities.ShareActivity;
import com.dralador.basegpt.activities.ShareListenerImpl;

import com.google.gson.Gson;

public final class ShareValueCallback implements ValueCallback {
    public final ShareActivity activity;
    public final ShareActivity.ShareListener callback;

    public ShareValueCallback(ShareActivity activity, ShareActivity.ShareListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object response) {
        ShareActivity self = this.activity;
        ShareActivity.ShareListener shareListener = this.callback;
        String jsonResponse = (String) response;

        // Results shorter than five characters, such as "[]" or "null", are treated as empty, so a
        // toast shows and the screen closes.
        if (jsonResponse.length() < 5) {
            Toast.makeText(self, "No results found", Toast.LENGTH_SHORT).show();
            self.finish();
            return;
        }

        ShareActivity hostActivity = ((ShareListenerImpl) shareListener).host.activity;
        hostActivity.pendingArgs = new Gson().fromJson(jsonResponse, String[].class);
        // An empty array leaves pendingArgs set but loads nothing and leaves retryCount unchanged.
        if (((ShareListenerImpl) shareListener).host.activity.pendingArgs.length > 0) {
            hostActivity.loadArticle(hostActivity.pendingArgs[hostActivity.retryCount]);
            ((ShareListenerImpl) shareListener).host.activity.retryCount++;
        }
    }
}
