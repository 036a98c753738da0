// Stand-in for a Google datatransport internal: BackendResponse, a backend's answer to an upload.
package transport;

public abstract class BackendResponse {
    public abstract int getStatus();

    public abstract long getNextRequestWaitMillis();
}
