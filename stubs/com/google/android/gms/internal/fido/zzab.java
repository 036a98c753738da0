// Stand-in for a Play services FIDO internal: the empty result of a FIDO call.
package com.google.android.gms.internal.fido;

public final class zzab {
}
