// Stand-in for a Play services FIDO internal: the callback that receives a call's status and pending intent.
package com.google.android.gms.internal.fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

public abstract class zzac {
    public abstract void x(Status status, PendingIntent pendingIntent);
}
