// Stand-in for a Firebase Installations internal: the installation registration and refresh.
package installations;

import android.util.Log;

public final class InstallationManager {
    public static final Object lock = new Object();

    /** There is no installations server here, so a refresh is only logged. */
    public final void refresh(boolean forceRefresh) {
        Log.d("FirebaseInstallations", "Installation refresh (force: " + forceRefresh + "); no server in this build");
    }
}
