/*
 * Turns a FIDO sign reply into a Task result by keeping the TaskCompletionSource it is built with
 * and completing it when x is called.
 */
package app.fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.fido.zzab;
import com.google.android.gms.internal.fido.zzac;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FidoSignCallback extends zzac {
    public final TaskCompletionSource taskSource;

    public FidoSignCallback(TaskCompletionSource source) {
        super();
        this.taskSource = source;
    }

    @Override
    public final void x(Status status, PendingIntent pendingIntent) {
        // TaskUtil completes the source with a new zzab on a successful Status or with an
        // ApiException otherwise; the PendingIntent is not used.
        TaskUtil.setResultOrApiException(status, new zzab(), this.taskSource);
    }
}
