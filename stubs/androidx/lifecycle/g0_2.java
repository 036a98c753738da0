// Stand-in for a Firebase Crashlytics internal: its Logger (obfuscated name g0_2), with RxJava's throwIfFatal merged in.
package androidx.lifecycle;

import android.util.Log;

public final class g0_2 {
    public static final g0_2 b = new g0_2();

    /** Logs a debug message. */
    public final void c(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    /** Logs a warning. */
    public final void l(String message, Throwable throwable) {
        Log.w("FirebaseCrashlytics", message, throwable);
    }

    /** Rethrows errors that must never be swallowed; any other throwable returns. */
    public static void j(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        }
        if (throwable instanceof LinkageError) {
            throw (LinkageError) throwable;
        }
    }
}
