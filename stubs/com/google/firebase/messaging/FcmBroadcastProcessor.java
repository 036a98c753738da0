// Stand-in for a Firebase Messaging internal: FcmBroadcastProcessor, which hands intents to the messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class FcmBroadcastProcessor {
    public final Context context;

    public FcmBroadcastProcessor(Context context) {
        this.context = context;
    }

    /** The app has no messaging service, so the intent is only logged. */
    public final void process(Intent intent) {
        Log.d("FirebaseMessaging", "Intent for the messaging service of " + context.getPackageName() + ": " + intent.getAction());
    }
}
