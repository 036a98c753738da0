// Stand-in for a Firestore internal: the event manager that keeps the listeners of each query.
package core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventManager {
    public final Map<Query, QueryListenersInfo> queries = new HashMap<>();
    public TargetManager targetManager;

    public static final class QueryListenersInfo {
        public final List<QueryListener> listeners = new ArrayList<>();
    }
}
