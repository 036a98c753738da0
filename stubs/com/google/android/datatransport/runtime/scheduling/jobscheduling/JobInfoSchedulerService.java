// Stand-in for a Google datatransport internal: the JobService that runs its upload jobs.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
    public static int a;
}
