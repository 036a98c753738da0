/*
 * Runs one of three jobs by kind. Kind 0 shows a new prompt as the chat title and clears the
 * content. Kind 1 runs a stored script on a search page when the given URL contains a Google
 * prefix. Any other kind tells the job scheduler a job is finished.
 */
package app.chat.speech;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dralador.basegpt.activities.SearchListenerAdapter;
import com.dralador.basegpt.activities.SearchWebViewClient;
import com.dralador.basegpt.activities.ShareActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import app.listeners.ShareValueCallback;

import java.util.Objects;

public final class ResultRunnable
implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ResultRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                JobService jobService = (JobInfoSchedulerService)this.target;
                JobParameters jobParameters = (JobParameters)this.argument;
                int serviceValue = JobInfoSchedulerService.a;
                // false as the second argument asks the scheduler not to reschedule the job.
                jobService.jobFinished(jobParameters, false);
                return;
            }
            SearchWebViewClient client = (SearchWebViewClient)this.target;
            String url = (String)this.argument;
            int defaultCode = SearchWebViewClient.defaultCode;
            Objects.requireNonNull(client);
            if (url.contains((CharSequence)"https://www.google")) {
                ShareActivity activity = client.activity;
                SearchListenerAdapter listener = new SearchListenerAdapter(client);
                int maxLength = ShareActivity.maxTextLengthSummarize;
                // The script is read from the 'google_result_script' preference and is an empty
                // string if none is saved.
                String script = activity.getSharedPreferences("google_result_script", 0).getString("google_result_script", "");
                // The script runs only once per activity.
                if (!activity.articleParsed) {
                    // The flag is set before evaluateJavascript starts, so a later matching call
                    // sees it set even while evaluation is still pending.
                    activity.articleParsed = true;
                    activity.webView.evaluateJavascript(script, new ShareValueCallback(activity, listener));
                }
            }
            return;
        }
        ChatUiController chatUiController = (ChatUiController)this.target;
        String text = (String)this.argument;
        chatUiController.titleText.setText((CharSequence)text);
        chatUiController.contentView.setText((CharSequence)"");
        // Hides the big title (8 is View.GONE) once a prompt is shown.
        chatUiController.bigTitle.setVisibility(8);
    }
}
