package app.ui.callbacks;

import com.dralador.talkgpt.activities.ShareActivity;
import com.dralador.talkgpt.activities.ShareWebViewClient;

import app.chat.speech.DispatchRunnable;

/**
 * Hands the parsed article of a shared page to the share screen, on its UI thread.
 */
public final class ShareCompleteTask implements ShareActivity.ArticleListener {
    public final ShareWebViewClient client;

    public ShareCompleteTask(ShareWebViewClient client) {
        this.client = client;
    }

    @Override
    public final void onUrlReady(String json) {
        ShareActivity activity = client.activity;
        activity.runOnUiThread(new DispatchRunnable(activity, json, 2));
    }
}
