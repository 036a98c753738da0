// Stand-in for a Firebase In-App Messaging internal: the step that drops the impressions of given campaigns.
package tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import campaigns.ImpressionStore;

public final class ClearImpressionsMapper {
    public final ImpressionStore store;
    public final HashSet campaignIds;

    public ClearImpressionsMapper(ImpressionStore store, HashSet campaignIds) {
        this.store = store;
        this.campaignIds = campaignIds;
    }

    /** The impressions (each a campaign id) that are not to be cleared. */
    public final List<Object> apply(Object impressions) {
        List<Object> kept = new ArrayList<>();
        for (Object impression : (Collection<?>) impressions) {
            if (!campaignIds.contains(impression)) {
                kept.add(impression);
            }
        }
        return kept;
    }
}
