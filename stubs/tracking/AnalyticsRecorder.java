// Stand-in for a Firebase internal: the analytics events recorder that waits for the analytics connector.
package tracking;

import android.util.Log;

import connectors.EventConnector;

public final class AnalyticsRecorder {
    public EventConnector connector;
    public Object listener;

    /** Nothing is recorded before the connector is ready in this build, so the flush is only logged. */
    public final void flushPending() {
        Log.d("AnalyticsRecorder", "Analytics connector ready; no pending events");
    }
}
