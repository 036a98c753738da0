// Stand-in for a Firebase In-App Messaging internal: its debug logging.
package logging;

import android.util.Log;

public final class Logger {
    public static void debug(String message) {
        Log.d("FIAM.Headless", message);
    }
}
