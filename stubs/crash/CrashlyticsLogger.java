// Stand-in for a Firebase Crashlytics internal: its Logger.
package crash;

import android.util.Log;

public final class CrashlyticsLogger {
    public static final CrashlyticsLogger INSTANCE = new CrashlyticsLogger();

    /** Logs a debug message. */
    public final void debug(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    /** Logs a warning. */
    public final void warn(String message, Throwable throwable) {
        Log.w("FirebaseCrashlytics", message, throwable);
    }
}
