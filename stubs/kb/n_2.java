// Stand-in for a Firebase Messaging internal: the broadcast processor (obfuscated name n_2) that hands intents to the messaging service.
package kb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class n_2 {
    public final Context context;

    public n_2(Context context) {
        this.context = context;
    }

    /** The app has no messaging service, so the intent is only logged. */
    public final void c(Intent intent) {
        Log.d("FirebaseMessaging", "Intent for the messaging service of " + context.getPackageName() + ": " + intent.getAction());
    }
}
