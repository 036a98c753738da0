// Stand-in for a Google datatransport internal: the builder of a backend request.
package transport;

public final class BackendRequestBuilder {
}
