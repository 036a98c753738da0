// Stand-in for a Google datatransport internal: the factory of its wall-time clock.
package time;

import inject.Provider;

public final class WallClock implements Provider<Clock> {

    /** The clock of the wall time, since the epoch. */
    @Override
    public final Clock get() {
        return System::currentTimeMillis;
    }

    public static final class InstanceHolder {
        public static final WallClock INSTANCE = new WallClock();
    }
}
