// Stand-in for an RxJava internal: the hook for errors that have nowhere to go.
package plugins;

import android.util.Log;

public final class ErrorHooks {
    public static void onError(Throwable error) {
        Log.e("ErrorHooks", "Undeliverable error", error);
    }
}
