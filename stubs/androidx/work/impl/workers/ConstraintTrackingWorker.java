// Stand-in for a WorkManager internal: ConstraintTrackingWorker; WorkManager is not on the class path.
package androidx.work.impl.workers;

import future.WorkFuture;

public class ConstraintTrackingWorker {
    /** The lock guarding constraintsUnmet and the hand-over to future. */
    public final Object lock = new Object();
    /** Whether the work's constraints became unmet while its delegate was starting. */
    public boolean constraintsUnmet;
    /** The outcome of the work. */
    public final Outcome future = new Outcome();

    /** Asks for the work to be retried later. */
    public final void setFutureRetry() {
        future.retry = true;
    }

    public static final class Outcome {
        public WorkFuture result;
        public boolean retry;

        /** Takes the outcome of the delegate's work. */
        public final void setFuture(WorkFuture future) {
            result = future;
        }
    }
}
