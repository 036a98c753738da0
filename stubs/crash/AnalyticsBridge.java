// Stand-in for a Firebase Crashlytics internal: the deferred proxy that wires analytics once its connector is ready.
package crash;

import java.util.ArrayList;

import breadcrumbs.BreadcrumbDispatcher;
import events.EventLoggerAdapter;
import handlers.BreadcrumbHandler;

public final class AnalyticsBridge {
    // Breadcrumb handlers registered before the analytics connector was ready.
    public final Object pendingHandlers = new ArrayList<BreadcrumbHandler>();
    public BreadcrumbDispatcher breadcrumbReceiver;
    public EventLoggerAdapter eventReceiver;
}
