// Stand-in for a Firebase Messaging internal: the proxy-notification initializer.
package messaging;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class NotificationDelegation {
    /**
     * There is no Play services here to delegate notifications to: the choice is logged, marked as
     * done for this install, and the task completes.
     */
    public static void apply(Context context, boolean enabled, TaskCompletionSource<Void> completion) {
        Log.d("FirebaseMessaging", "Notification delegation " + (enabled ? "enabled" : "disabled"));
        context.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("proxy_notification_initialized", true).apply();
        completion.trySetResult(null);
    }
}
