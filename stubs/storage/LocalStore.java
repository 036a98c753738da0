// Stand-in for a Firestore internal: the local store, with its persistence and scheduler.
package storage;

import android.util.Log;

public final class LocalStore {
    public final Persistence persistence = new Persistence();
    public final Scheduler scheduler = new Scheduler();

    public static final class Persistence {
        /** Runs the task as one transaction: no other transaction runs meanwhile. */
        public final synchronized void runTransaction(String action, ReleaseTargetTask task) {
            Log.d("Firestore", "Starting transaction: " + action);
            task.run();
        }
    }

    public static final class Scheduler {
        public boolean started;

        public final void start() {
            started = true;
        }
    }
}
