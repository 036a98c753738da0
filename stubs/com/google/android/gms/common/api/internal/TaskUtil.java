// Stand-in for a Play services internal: TaskUtil, which completes a task from a status.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskUtil {
    /** Sets the result when the status is a success, else an ApiException carrying the status. */
    public static <T> void setResultOrApiException(Status status, T result, TaskCompletionSource<T> completion) {
        if (status.isSuccess()) {
            completion.setResult(result);
        } else {
            completion.setException(new ApiException(status));
        }
    }
}
