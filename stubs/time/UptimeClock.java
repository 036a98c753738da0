// Stand-in for a Google datatransport internal: the factory of its uptime clock.
package time;

import android.os.SystemClock;

import inject.Provider;

public final class UptimeClock implements Provider<Clock> {

    /** The clock of the time since boot. */
    @Override
    public final Clock get() {
        return SystemClock::elapsedRealtime;
    }

    public static final class InstanceHolder {
        public static final UptimeClock INSTANCE = new UptimeClock();
    }
}
