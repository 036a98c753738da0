// Stand-in for a Firebase In-App Messaging internal: one fetched campaign, with its payload.
package messages;

public interface CampaignEntry {
    Object getPayloadType();

    Payload getPrimaryPayload();

    Payload getSecondaryPayload();

    interface Payload {
        String getCampaignId();
    }
}
