// Stand-in for a Firestore internal: the state of a stream to the backend.
package remote;

public enum StreamState {
    Healthy
}
