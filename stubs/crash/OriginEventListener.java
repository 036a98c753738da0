// Stand-in for a Firebase Crashlytics internal: the listener it registers with the analytics connector.
package crash;

import breadcrumbs.BreadcrumbDispatcher;
import events.EventLoggerAdapter;

public final class OriginEventListener {
    public BreadcrumbDispatcher breadcrumbReceiver;
    public EventLoggerAdapter eventReceiver;
}
