// Stand-in for a Firebase Messaging internal: the topic subscriber that syncs queued topic operations.
package push;

import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TopicSync {
    public final Queue<String> operations = new ConcurrentLinkedQueue<>();
    public boolean syncing;

    /**
     * There is no messaging server here: the sync takes each queued operation off the queue and
     * logs it. The delay is only logged.
     */
    public final void scheduleSync(long delaySeconds) {
        synchronized (this) {
            syncing = true;
        }
        Log.d("FirebaseMessaging", "Topic sync in " + delaySeconds + " s");
        String operation;
        while ((operation = operations.poll()) != null) {
            Log.d("FirebaseMessaging", "Topic operation synced locally: " + operation);
        }
        synchronized (this) {
            syncing = false;
        }
    }
}
