package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import future.WorkFuture;

public final class ConstrainedWorkRunnable implements Runnable {
  public final ConstraintTrackingWorker worker;
  public final WorkFuture future;

  public ConstrainedWorkRunnable(ConstraintTrackingWorker worker, WorkFuture future)
  {
    this.worker = worker;
    this.future = future;
  }

  @Override
  public final void run()
  {
    // runs under the worker's lock
    synchronized (this.worker.lock) {
      // Testing constraintsUnmet and taking the chosen branch share one hold of lock, so the flag
      // cannot change between the test and the action.
      if (this.worker.constraintsUnmet) {
        this.worker.setFutureRetry();
      } else {
        this.worker.future.setFuture(this.future);
      }
    }
  }
}
