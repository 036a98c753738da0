// Stand-in for a Google datatransport internal: an event to send.
package events;

public interface Event {
}
