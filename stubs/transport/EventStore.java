// Stand-in for a Google datatransport internal: the event store, with its clocks.
package transport;

import android.content.Context;

import time.Clock;

public final class EventStore {
    public final Context context;
    public final Clock wallClock;
    public final Clock uptimeClock;

    public EventStore(Context context, Clock wallClock, Clock uptimeClock) {
        this.context = context;
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
    }
}
