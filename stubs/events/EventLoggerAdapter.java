// Stand-in for a Firebase Crashlytics internal: the event logger that hands events on to the connector's logger.
package events;

import measurement.ConnectorEventAdapter;

public final class EventLoggerAdapter {
    public final ConnectorEventAdapter logger;

    public EventLoggerAdapter(ConnectorEventAdapter logger) {
        this.logger = logger;
    }
}
