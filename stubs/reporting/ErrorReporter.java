// Stand-in for Firebase Crashlytics (h9, reporting and crashreport ErrorReporter): logs each non-fatal exception.
package reporting;

import android.util.Log;

public final class ErrorReporter {
    private static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public final void report(Throwable throwable) {
        recordException(throwable);
    }

    public final void recordException(Throwable throwable) {
        Log.e("ErrorReporter", "non-fatal exception", throwable);
    }
}
