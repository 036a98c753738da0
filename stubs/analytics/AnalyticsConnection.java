// Stand-in for a Firebase Analytics internal: the analytics connector that origins register listeners with.
package analytics;

import crash.OriginEventListener;

public interface AnalyticsConnection {
    /**
     * Registers the listener under the origin; null when a listener is already registered there.
     */
    Registration register(String origin, OriginEventListener listener);

    interface Registration {
    }
}
