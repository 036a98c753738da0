// Stand-in for a Firebase In-App Messaging internal: its logging.
package logging;

import android.util.Log;

public final class Logger2 {
    public static void log(String message) {
        Log.d("FIAM.Headless", message);
    }
}
