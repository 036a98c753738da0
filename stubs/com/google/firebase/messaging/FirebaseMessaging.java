// Stand-in for Firebase Messaging's FirebaseMessaging: logs, no network.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.FirebaseApp;

public final class FirebaseMessaging {
    private static Store store;

    public Context context;
    public final FirebaseApp firebaseApp = new FirebaseApp();
    public final AutoInit autoInit = new AutoInit();
    public final AppMetadata metadata = new AppMetadata();

    /** The token subtype of the app: empty for the default app, else the app's name. */
    public final String getSubtype() {
        return "[DEFAULT]".equals(firebaseApp.name) ? "" : firebaseApp.name;
    }

    /** Starts a token sync; there is no messaging server here, so it is only logged. */
    public final void startSync() {
        Log.d("FirebaseMessaging", "Token sync requested; no messaging server in this build");
    }

    /** The token store of the context, one for the process. */
    public static synchronized Store getStore(Context context) {
        if (store == null) {
            store = new Store(context);
        }
        return store;
    }

    public final class AutoInit {
        /** Whether auto-init is on: the "auto_init" setting, on by default. */
        public final boolean isEnabled() {
            return context == null || context.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("auto_init", true);
        }
    }

    public final class AppMetadata {
        /** The app's version name, or null when it cannot be read. */
        public final String getAppVersionName() {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("FirebaseMessaging", "Failed to find package " + e);
                return null;
            }
        }
    }
}
