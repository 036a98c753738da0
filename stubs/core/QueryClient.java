// Stand-in for a Firestore internal: the client that owns the event manager.
package core;

public final class QueryClient {
    public EventManager eventManager;
}
