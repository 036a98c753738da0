// Stand-in for a Firestore internal: the local-store step that releases a listen target.
package storage;

import android.util.Log;

public final class ReleaseTargetTask implements Runnable {
    public final LocalStore localStore;
    public final int targetId;

    public ReleaseTargetTask(LocalStore localStore, int targetId) {
        this.localStore = localStore;
        this.targetId = targetId;
    }

    @Override
    public final void run() {
        Log.d("Firestore", "Released target " + targetId);
    }
}
