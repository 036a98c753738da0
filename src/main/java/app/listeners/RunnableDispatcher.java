/*
 * Runs one of two deferred steps on a ShareActivity, chosen by kind. Kind 1 loads the readability
 * script, and other kinds do nothing.
 */
package app.listeners;

import com.dralador.basegpt.activities.ShareActivity;

public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ShareActivity activity = (ShareActivity) target;
                // Loads the candidate at the current retryCount and then advances it, so each run
                // tries the next entry of pendingArgs. ShareLinkCallback checks that entries
                // remain before posting this.
                activity.loadArticle(activity.pendingArgs[activity.retryCount]);
                activity.retryCount++;
                break;
            case 1:
                com.dralador.talkgpt.activities.ShareActivity talkActivity = (com.dralador.talkgpt.activities.ShareActivity) target;
                talkActivity.loadReadabilityScript();
                break;
        }
    }
}
