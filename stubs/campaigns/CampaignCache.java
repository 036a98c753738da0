// Stand-in for a Firebase In-App Messaging internal: the cache of the fetched campaigns.
package campaigns;

import android.app.Application;

import responses.CampaignsResponse;

public final class CampaignCache {
    public CampaignsResponse cachedResponse;
    public Application application;
    public final Clock clock = new Clock();

    public static final class Clock {
        /** The current time in milliseconds. */
        public final long now() {
            return System.currentTimeMillis();
        }
    }
}
