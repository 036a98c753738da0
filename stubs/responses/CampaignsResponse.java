// Stand-in for a Firebase In-App Messaging internal: the fetched campaigns and when they expire.
package responses;

import java.util.List;

import messages.CampaignEntry;

public interface CampaignsResponse {
    List<CampaignEntry> getCampaigns();

    /** When the campaigns expire, in milliseconds; 0 when not set. */
    long getExpiration();
}
