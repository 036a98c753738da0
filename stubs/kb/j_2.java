// Stand-in for a Firebase Messaging internal: the intent service base (obfuscated name j_2) that finishes each handled intent.
package kb;

import android.content.Intent;
import android.util.Log;

public class j_2 {
    public static int f;

    /** Marks the intent as handled. */
    public final void a(Intent intent) {
        Log.d("FirebaseMessaging", "Finished handling intent: " + intent.getAction());
    }
}
