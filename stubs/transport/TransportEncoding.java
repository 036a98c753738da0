// Stand-in for a Google datatransport internal: a payload encoding.
package transport;

public final class TransportEncoding {
}
