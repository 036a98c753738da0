// Stand-in for a Firebase Crashlytics internal: the executor of its task utilities.
package async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncUtil {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
