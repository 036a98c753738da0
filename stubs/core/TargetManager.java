// Stand-in for a Firestore internal: the sync engine that maps queries to listen targets.
package core;

import androidx.core.util.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rpc.StreamStatus;
import storage.LocalStore;

public final class TargetManager {
    public final Map<Query, QueryView> queryViews = new HashMap<>();
    public final Map<Integer, List<Query>> queriesByTarget = new HashMap<>();
    public LocalStore localStore;
    public RemoteStore remoteStore;

    /** Checks that the remote store is set before the method named is used. */
    public final void checkCallback(String method) {
        Preconditions.checkState(remoteStore != null, "Trying to call " + method + " before setting callback");
    }

    /** Forgets the target and the views of the queries that were mapped to it. */
    public final void removeTarget(int targetId, StreamStatus status) {
        List<Query> queries = queriesByTarget.remove(targetId);
        if (queries != null) {
            for (Query query : queries) {
                queryViews.remove(query);
            }
        }
    }

    /** The store that talks to the backend. */
    public interface RemoteStore {
        void stopListening(int targetId);
    }
}
