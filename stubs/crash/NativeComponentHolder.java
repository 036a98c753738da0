// Stand-in for a Firebase Crashlytics internal: the deferred holder of its native (NDK) component.
package crash;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeComponentHolder {
    public final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>();
}
