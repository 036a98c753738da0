// Stand-in for a Firebase In-App Messaging internal: a campaign trigger.
package triggers;

public interface Trigger {
    Object getType();

    Event getEvent();

    /** The analytics event that fires the trigger. */
    interface Event {
        String getName();
    }
}
