// Stand-in for a Firestore internal: a stream to the backend and its state.
package remote;

public final class RemoteStream {
    public static int LOG_TAG;

    public StreamState state;

    /** A stream has a state once it is started. */
    public final boolean isStarted() {
        return state != null;
    }
}
