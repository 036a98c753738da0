// Stand-in for a Firebase Analytics internal: the connector that listeners subscribe to for analytics events.
package connectors;

public interface EventConnector {
    void subscribe(Object listener);
}
