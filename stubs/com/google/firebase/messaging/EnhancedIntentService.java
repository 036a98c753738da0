// Stand-in for a Firebase Messaging internal: EnhancedIntentService, the intent service base that finishes each handled intent.
package com.google.firebase.messaging;

import android.content.Intent;
import android.util.Log;

public class EnhancedIntentService {
    /** Marks the intent as handled. */
    public final void finishTask(Intent intent) {
        Log.d("FirebaseMessaging", "Finished handling intent: " + intent.getAction());
    }
}
