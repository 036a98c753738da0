// Stand-in for Firebase Common's FirebaseApp.
package com.google.firebase;

public final class FirebaseApp {
    /** The app's name; the default app is "[DEFAULT]". */
    public String name = "[DEFAULT]";

    /** Checks that the app is still usable, that is, that it has a name. */
    public final void checkNotDeleted() {
        if (name == null) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
