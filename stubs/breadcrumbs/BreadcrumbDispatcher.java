// Stand-in for a Firebase Crashlytics internal: the receiver that hands analytics events to breadcrumb handlers.
package breadcrumbs;

import java.util.ArrayList;
import java.util.List;

import handlers.BreadcrumbHandler;

public final class BreadcrumbDispatcher {
    public final int kind;
    public final List<BreadcrumbHandler> handlers = new ArrayList<>();

    public BreadcrumbDispatcher(int kind) {
        this.kind = kind;
    }

    public final void addHandler(BreadcrumbHandler handler) {
        handlers.add(handler);
    }
}
