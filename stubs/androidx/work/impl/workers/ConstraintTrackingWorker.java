// Stand-in for a WorkManager internal: ConstraintTrackingWorker (shrunk-build member names); WorkManager is not on the class path.
package androidx.work.impl.workers;

import future.WorkFuture;

public class ConstraintTrackingWorker {
    /** The lock guarding h and the hand-over to i. */
    public final Object g = new Object();
    /** Whether the work's constraints became unmet while its delegate was starting. */
    public boolean h;
    /** The outcome of the work. */
    public final Outcome i = new Outcome();

    /** Asks for the work to be retried later. */
    public final void c() {
        i.retry = true;
    }

    public static final class Outcome {
        public WorkFuture result;
        public boolean retry;

        /** Takes the outcome of the delegate's work. */
        public final void l(WorkFuture future) {
            result = future;
        }
    }
}
