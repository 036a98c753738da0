// Stand-in for a Google datatransport internal: BackendResponse, a backend's answer to an upload; its status, an enum in the library, is a number here.
package transport;

public abstract class BackendResponse {
    public abstract int getStatus();

    public abstract long getNextRequestWaitMillis();

    /** The name of a status, numbered from 1 (0 stands for none). */
    public static String statusName(int status) {
        switch (status) {
            case 1: return "OK";
            case 2: return "TRANSIENT_ERROR";
            case 3: return "FATAL_ERROR";
            case 4: return "INVALID_PAYLOAD";
            default: return "null";
        }
    }
}
