/*
 * Runs one of three jobs by kind. Kind 0 appends text to the chat content and swaps the loading
 * dots for the footer. Kind 1 runs the stored result script on a Google page once per share
 * activity. Any other kind runs a task and then releases a permit on the runner's semaphore.
 */
package app.chat.speech;

import com.dralador.talkgpt.activities.ShareActivity;
import com.dralador.talkgpt.activities.ShareDelayedWebClient;
import com.dralador.talkgpt.activities.ShareListenerAdapter;

import app.ui.callbacks.ShareSummaryCallback;
import concurrency.SemaphoreRunner;

import java.util.Objects;

public final class ShareRunnable
implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ShareRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                SemaphoreRunner runner = (SemaphoreRunner)this.target;
                Runnable runnable = (Runnable)this.argument;
                Objects.requireNonNull(runner);
                // The task runs before the release, so the permit stays held for the whole task.
                runnable.run();
                runner.semaphore.release();
                return;
            }
            ShareDelayedWebClient client = (ShareDelayedWebClient)this.target;
            String url = (String)this.argument;
            int defaultFlags = ShareDelayedWebClient.DEFAULT_FLAGS;
            Objects.requireNonNull(client);
            if (url.contains((CharSequence)"https://www.google")) {
                ShareActivity activity = client.activity;
                ShareListenerAdapter listener = new ShareListenerAdapter(client);
                int maxLength = ShareActivity.maxSummarizeLength;
                String script = activity.getSharedPreferences("google_result_script", 0).getString("google_result_script", "");
                // The script runs only once per activity.
                if (activity.searchStarted) return;
                // Setting the flag before the script starts makes later calls return at the check
                // above.
                activity.searchStarted = true;
                activity.webView.evaluateJavascript(script, new ShareSummaryCallback(activity, listener));
            }
            return;
        }
        ChatUiController chatUiController = (ChatUiController)this.target;
        String text = (String)this.argument;
        // append keeps the existing content, so repeated runs build the text up piece by piece.
        chatUiController.contentView.append(text);
        chatUiController.dotsView.setVisibility(8);
        // 8 is View.GONE and 0 is View.VISIBLE, so the dots disappear as soon as text arrives and
        // the footer shows.
        chatUiController.footer.setVisibility(0);
    }
}
