// Stand-in for Firebase Messaging's FirebaseMessaging (shrunk-build member names): logs, no network.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class FirebaseMessaging {
    private static a_2 store;

    public Context d;
    public final w8.e_2 a = new w8.e_2();
    public final AutoInit g = new AutoInit();
    public final AppMetadata k = new AppMetadata();

    /** The token subtype of the app: empty for the default app, else the app's name. */
    public final String d() {
        return "[DEFAULT]".equals(a.b) ? "" : a.b;
    }

    /** Starts a token sync; there is no messaging server here, so it is only logged. */
    public final void g() {
        Log.d("FirebaseMessaging", "Token sync requested; no messaging server in this build");
    }

    /** The token store of the context, one for the process. */
    public static synchronized a_2 c(Context context) {
        if (store == null) {
            store = new a_2(context);
        }
        return store;
    }

    public final class AutoInit {
        /** Whether auto-init is on: the "auto_init" setting, on by default. */
        public final boolean b() {
            return d == null || d.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("auto_init", true);
        }
    }

    public final class AppMetadata {
        /** The app's version name, or null when it cannot be read. */
        public final String a() {
            try {
                return d.getPackageManager().getPackageInfo(d.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("FirebaseMessaging", "Failed to find package " + e);
                return null;
            }
        }
    }
}
