package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.util.Preconditions;
import core.EventManager;
import core.Query;
import core.QueryClient;
import core.QueryListener;
import core.QueryView;
import core.TargetManager;
import rpc.StreamStatus;
import storage.LocalStore;
import storage.ReleaseTargetTask;

import java.util.List;
import java.util.Objects;

/**
 * Runnable whose mode decides both the target and argument types. Any mode other than 0 or 1
 * does nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                WebViewManager webViewManager = (WebViewManager) target;
                Context context = (Context) argument;
                // State 0 only adds a wait toast (1 is Toast.LENGTH_LONG). Loading continues in
                // either case.
                if (webViewManager.state == 0) {
                    Toast.makeText(context, "ChatGPT is busy. We are trying to connect you. Please wait...", 1).show();
                }

                // Without the cookie web view, nothing is reloaded and nothing is scheduled.
                if (webViewManager.cookieWebView != null) {
                    webViewManager.cookieWebView.loadUrl("https://chat.openai.com/chat");
                    if (webViewManager.anchorView != null) {
                        // 8 is View.GONE.
                        webViewManager.anchorView.setVisibility(8);
                    }
                    // The follow-up runs after 2.5 s. new Handler() binds to this thread's Looper,
                    // so this thread must have one.
                    new Handler().postDelayed(new CapacityRetryRunnable(webViewManager), 2500L);
                    return;
                }
                return;
            case 1:
                QueryClient queryClient = (QueryClient) target;
                QueryListener queryListener = (QueryListener) argument;
                EventManager eventManager = queryClient.eventManager;
                Objects.requireNonNull(eventManager);
                Query query = queryListener.query;
                // Removing a listener tears the query down only when it was the last listener on
                // that query.
                boolean remove = false;
                EventManager.QueryListenersInfo queryListenersInfo = (EventManager.QueryListenersInfo) eventManager.queries.get(query);
                if (queryListenersInfo != null) {
                    queryListenersInfo.listeners.remove(queryListener);
                    if (queryListenersInfo.listeners.isEmpty()) {
                        remove = true;
                    }
                }
                if (remove) {
                    eventManager.queries.remove(query);
                    TargetManager targetManager = eventManager.targetManager;
                    targetManager.checkCallback("stopListening");
                    QueryView queryView = (QueryView) targetManager.queryViews.get(query);
                    // Every query being listened to must have a view. A missing view fails this
                    // check.
                    Preconditions.checkState(queryView != null, "Trying to stop listening to a query not found");
                    targetManager.queryViews.remove(query);
                    int targetId = queryView.targetId;
                    List targetQueries = (List) targetManager.queriesByTarget.get(targetId);
                    targetQueries.remove(query);
                    // The target is released only once no query maps to it. Order: local store
                    // transaction, then the remote stop, then removal with OK.
                    if (targetQueries.isEmpty()) {
                        LocalStore localStore = targetManager.localStore;
                        localStore.persistence.runTransaction("Release target", new ReleaseTargetTask(localStore, targetId));
                        targetManager.remoteStore.stopListening(targetId);
                        targetManager.removeTarget(targetId, StreamStatus.OK);
                    }
                    return;
                }
                return;
        }
    }
}
