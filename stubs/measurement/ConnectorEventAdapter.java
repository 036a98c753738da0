// Stand-in for a Firebase Crashlytics internal: the event logger that logs through the analytics connector.
package measurement;

import analytics.AnalyticsConnection;

public final class ConnectorEventAdapter {
    public final AnalyticsConnection connection;

    public ConnectorEventAdapter(AnalyticsConnection connection) {
        this.connection = connection;
    }
}
