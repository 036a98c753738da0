// Stand-in for a Google datatransport internal: Clock.
package time;

public interface Clock {
    /** The time in milliseconds. */
    long getTime();
}
