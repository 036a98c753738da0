// Stand-in for a Firebase In-App Messaging internal: a campaign's content with its triggers.
package campaigns;

import java.util.List;

public interface Campaign {
    /** Whether the campaign is shown when the app comes to the foreground. */
    boolean matchesForeground();

    List getTriggers();
}
