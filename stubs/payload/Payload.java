// Stand-in for a Firebase Crashlytics internal: a report payload.
package payload;

public interface Payload {
}
