/*
 * Bridges Google Play Tasks, Firebase and app callbacks onto whichever single object was passed in
 * as owner. Each callback method casts owner to the type it expects. then copies a finished task's
 * outcome into a TaskCompletionSource. onResult asks a CreditManager to show its buy dialog.
 * onSuccess may start a topic sync. onProviderReady registers an origin listener with the
 * analytics connector and, if that works, switches the bridge's breadcrumb and event receivers to
 * new ones.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsConnection;
import async.AsyncUtil;
import breadcrumbs.BreadcrumbDispatcher;
import crash.AnalyticsBridge;
import crash.CrashlyticsLogger;
import crash.OriginEventListener;
import deferred.DeferredValue;
import deferred.ProviderResult;
import events.EventLoggerAdapter;
import handlers.BreadcrumbHandler;
import measurement.ConnectorEventAdapter;
import push.TopicSync;

public final class AnalyticsListener implements
        Callback,
        DeferredValue.ProviderCallback,
        Continuation,
        OnSuccessListener
{
    /**
     * Its real type depends on which interface method the instance is used through; a mismatched
     * owner fails with ClassCastException at that method's cast.
     */
    public final Object owner;

    public AnalyticsListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object then(Task finishedTask) {
        // Mirrors the finished task into the source, so waiters on the source get the same result
        // or exception. The null returned becomes this continuation's own result.
        TaskCompletionSource completionSource = (TaskCompletionSource) owner;
        if (finishedTask.isSuccessful()) {
            completionSource.setResult(finishedTask.getResult());
        } else {
            Exception exception = finishedTask.getException();
            // A failed task with no exception throws NullPointerException here, and the completion
            // source is then never completed.
            Objects.requireNonNull(exception);
            completionSource.setException(exception);
        }
        return null;
    }

    @Override
    public void onResult(String result) {
        // The result string is ignored; the call only tells the CreditManager to show its dialog
        // if it is ready.
        CreditManager creditManager = (CreditManager) owner;
        creditManager.showBuyDialogIfReady();
    }

    @Override
    public void onSuccess(Object result) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) owner;
        // The success value of the task this listener is attached to is taken to be the TopicSync
        // to check.
        TopicSync topicSync = (TopicSync) result;
        // A sync is scheduled with no delay only when firebaseMessaging.autoInit.isEnabled() holds, an operation
        // is queued and no sync is running. The syncing flag is read under topicSync's lock.
        if (firebaseMessaging.autoInit.isEnabled() && topicSync.operations.peek() != null) {
            boolean syncing;
            synchronized (topicSync) {
                syncing = topicSync.syncing;
            }
            if (!syncing) {
                topicSync.scheduleSync(0L);
            }
        }
    }

    @Override
    public void onProviderReady(ProviderResult result) {
        AnalyticsBridge analyticsBridge = (AnalyticsBridge) owner;
        Objects.requireNonNull(analyticsBridge);
        CrashlyticsLogger logger = CrashlyticsLogger.INSTANCE;
        logger.debug("AnalyticsConnector now available.");

        // The provider result is cast to the connector; both new objects wrap or serve it.
        AnalyticsConnection analyticsConnector = (AnalyticsConnection) result.get();
        ConnectorEventAdapter eventAdapter =
                new ConnectorEventAdapter(analyticsConnector);
        OriginEventListener originListener =
                new OriginEventListener();

        // The "clx" origin is tried first. A null registration means the connector refused the
        // listener, which leads to one retry under the "crash" origin.
        AnalyticsConnection.Registration registration =
                analyticsConnector.register("clx", originListener);
        if (registration == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d(
                        "FirebaseCrashlytics",
                        "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                        null);
            }

            // If this fallback succeeds, a warning is logged before continuing. If it also returns
            // null, the else branch at the end runs.
            registration = analyticsConnector.register("crash", originListener);
            if (registration != null) {
                Log.w(
                        "FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. For"
                                + " improved performance and compatibility with Crashlytics, please update to the"
                                + " latest version.",
                        null);
            }
        }

        // Receivers are swapped only after a successful registration. On failure the bridge keeps
        // its current receivers and its pending handlers.
        if (registration != null) {
            logger.debug("Registered Firebase Analytics listener.");
            BreadcrumbDispatcher breadcrumbDispatcher =
                    new BreadcrumbDispatcher(3);

            EventLoggerAdapter eventLogger =
                    new EventLoggerAdapter(eventAdapter);

            // Under the bridge's lock, handlers queued before the connector was ready move into the
            // new dispatcher, and both receivers are swapped together. Code locking the bridge sees
            // either the old pair or the new one.
            synchronized (analyticsBridge) {
                // Handlers are added in list order. The list itself is not cleared here.
                for (BreadcrumbHandler breadcrumbHandler :
                        (ArrayList<BreadcrumbHandler>) analyticsBridge.pendingHandlers) {
                    breadcrumbDispatcher.addHandler(breadcrumbHandler);
                }
                // The origin listener receives connector events and passes them to the same
                // dispatcher and logger that the bridge now uses.
                originListener.breadcrumbReceiver = breadcrumbDispatcher;
                originListener.eventReceiver = eventLogger;

                analyticsBridge.breadcrumbReceiver = breadcrumbDispatcher;
                analyticsBridge.eventReceiver = eventLogger;
            }
        } else {
            logger.warn(
                    "Could not register Firebase Analytics listener; a listener is already registere"
                            + "d.",
                    null);
        }
    }
}
