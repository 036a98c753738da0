/*
 * Abstract shape of a backend request: the events to send plus extra bytes.
 */
package transport;

import events.Event;

public abstract class BackendRequest {

	public abstract Iterable<Event> getEvents();

	public abstract byte[] getExtras();

}
