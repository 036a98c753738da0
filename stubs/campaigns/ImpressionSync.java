// Stand-in for a Firebase In-App Messaging internal: the step that clears impressions of fetched campaigns.
package campaigns;

public final class ImpressionSync {
    public ImpressionStore impressionStore;
}
