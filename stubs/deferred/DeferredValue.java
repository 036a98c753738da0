// Stand-in for a Firebase Components internal: a deferred component and its handler.
package deferred;

public final class DeferredValue {

    /**
     * Called once the component is available. Implementers name this one method in two ways, so
     * each name has a default that only an implementer of that name replaces.
     */
    public interface ProviderCallback {
        default void onProviderReady(ProviderResult result) {
            throw new UnsupportedOperationException("onProviderReady is not handled by " + getClass().getName());
        }

        default void onNativeReady(ProviderResult result) {
            throw new UnsupportedOperationException("onNativeReady is not handled by " + getClass().getName());
        }
    }
}
