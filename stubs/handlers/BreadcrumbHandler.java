// Stand-in for a Firebase Crashlytics internal: a breadcrumb handler.
package handlers;

public interface BreadcrumbHandler {
}
