// Stand-in for a Google datatransport internal: the SQLite event store's constants and helper types.
package storage;

import transport.TransportEncoding;

public final class SqlEventStore {
    public static final TransportEncoding DEFAULT_ENCODING = new TransportEncoding();

    /** One key/value metadata pair of a stored event. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** A function applied to a query's cursor. */
    public interface CursorFunction {
        Object process(Object cursor);
    }
}
