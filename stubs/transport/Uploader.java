// Stand-in for a Google datatransport internal: the uploader of stored events.
package transport;

import android.content.Context;

public final class Uploader {
    public final Context context;
    public final EventStore eventStore;

    public Uploader(Context context, EventStore eventStore) {
        this.context = context;
        this.eventStore = eventStore;
    }
}
