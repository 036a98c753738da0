// Stand-in for a Firestore internal: the executor that runs at most a few tasks at once.
package concurrency;

import java.util.concurrent.Semaphore;

public final class SemaphoreRunner {
    // One permit per task that may run at once.
    public final Semaphore semaphore = new Semaphore(4);
}
