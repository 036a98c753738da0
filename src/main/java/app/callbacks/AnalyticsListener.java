package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsConnection;
import async.AsyncUtil;
import breadcrumbs.BreadcrumbDispatcher;
import crash.AnalyticsBridge;
import crash.OriginEventListener;
import deferred.DeferredValue;
import deferred.ProviderResult;
import events.EventLoggerAdapter;
import handlers.BreadcrumbHandler;
import measurement.ConnectorEventAdapter;
import push.TopicSync;

/**
 * Implements several callback interfaces over one owner. Each method casts owner to the type its
 * caller passes, so the owner must match the interface in use.
 */
public final class AnalyticsListener implements
        Callback,
        DeferredValue.ProviderCallback,
        Continuation,
        OnSuccessListener
{
    public final Object owner;

    public AnalyticsListener(Object owner) {
        this.owner = owner;
    }


    @Override
    public Object then(Task finishedTask) {
        TaskCompletionSource completionSource = (TaskCompletionSource) owner;
        ExecutorService directExecutor = AsyncUtil.executor;
        if (finishedTask.isSuccessful()) {
            completionSource.setResult(finishedTask.getResult());
        } else {
            Exception exception = finishedTask.getException();
            Objects.requireNonNull(exception);
            completionSource.setException(exception);
        }
        return null;
    }

    @Override
    public void onResult(String result) {
        CreditManager creditManager = (CreditManager) owner;
        creditManager.showBuyDialogIfReady();
    }



    @Override
    public void onSuccess(Object o) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) owner;
        TopicSync topicSync = (TopicSync) o;
        // A sync is scheduled with no delay only when firebaseMessaging.g.b() holds, an operation
        // is queued and no sync is running. The syncing flag is read under topicSync's lock.
        if (firebaseMessaging.g.b() && topicSync.operations.peek() != null) {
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
        AnalyticsBridge analyticsDeferredProxy = (AnalyticsBridge) owner;
        Objects.requireNonNull(analyticsDeferredProxy);
        androidx.lifecycle.g0_2 firebase = androidx.lifecycle.g0_2.b;
        firebase.c("AnalyticsConnector now available.");

        AnalyticsConnection analyticsConnector = (AnalyticsConnection) result.get();
        ConnectorEventAdapter analyticsConnectorNoOp =
                new ConnectorEventAdapter(analyticsConnector);
        OriginEventListener analyticsConnectorCallback =
                new OriginEventListener();

        // Registers under the "clx" origin first and falls back to "crash". If both registrations
        // return null, breadcrumbs and events are not wired up and only a message is logged.
        AnalyticsConnection.Registration analyticsConnectorHandle =
                analyticsConnector.register("clx", analyticsConnectorCallback);
        if (analyticsConnectorHandle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d(
                        "FirebaseCrashlytics",
                        "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                        null);
            }

            analyticsConnectorHandle = analyticsConnector.register("crash", analyticsConnectorCallback);
            if (analyticsConnectorHandle != null) {
                Log.w(
                        "FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. For"
                                + " improved performance and compatibility with Crashlytics, please update to the"
                                + " latest version.",
                        null);
            }
        }

        if (analyticsConnectorHandle != null) {
            firebase.c("Registered Firebase Analytics listener.");
            BreadcrumbDispatcher handlerForOnBackground =
                    new BreadcrumbDispatcher(3);

            TimeUnit backgroundTimeUnit = TimeUnit.MILLISECONDS;
            EventLoggerAdapter backgroundAnalyticsFlusher =
                    new EventLoggerAdapter(analyticsConnectorNoOp);

            // Under the proxy's lock, handlers queued before the connector was ready move into the
            // new dispatcher, and both receivers are swapped together. Code locking the proxy sees
            // either the old pair or the new one.
            synchronized (analyticsDeferredProxy) {
                for (BreadcrumbHandler breadcrumbHandler :
                        (ArrayList<BreadcrumbHandler>) analyticsDeferredProxy.pendingHandlers) {
                    handlerForOnBackground.addHandler(breadcrumbHandler);
                }
                analyticsConnectorCallback.breadcrumbReceiver = handlerForOnBackground;
                analyticsConnectorCallback.eventReceiver = backgroundAnalyticsFlusher;

                analyticsDeferredProxy.breadcrumbReceiver = handlerForOnBackground;
                analyticsDeferredProxy.eventReceiver = backgroundAnalyticsFlusher;
            }
        } else {
            firebase.l(
                    "Could not register Firebase Analytics listener; a listener is already registere"
                            + "d.",
                    null);
        }

    }
}
