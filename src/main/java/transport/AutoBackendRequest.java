/*
 * Value type holding the events and extras byte array of a backend request, with equality and
 * hashing over both.
 */
package transport;

import events.Event;

import java.util.Arrays;

public final class AutoBackendRequest extends BackendRequest {

	public final Iterable<Event> events;
	public final byte[] extras;

	@Override
	public Iterable<Event> getEvents() {
		return events;
	}

	@Override
	public byte[] getExtras() {
		return extras;
	}

	@Override
	public String toString() {
		return "BackendRequest{"
				+ "events=" + events
				+ ", extras=" + Arrays.toString(extras)
				+ "}";
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof BackendRequest) {
			BackendRequest that = (BackendRequest) o;
			// Matches any BackendRequest: events are compared with their own equals, and extras
			// are compared by content through Arrays.equals, reading the field directly when the
			// other side is also this class.
			return (this.events.equals(that.getEvents()))
					&& (Arrays.equals(this.extras, that instanceof AutoBackendRequest ? ((AutoBackendRequest) that).extras : that.getExtras()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Each field's hash is XORed in after a multiply by 1000003, the same scheme
		// AutoBackendResponse uses.
		int hash = 1;
		hash *= 1000003;
		hash ^= events.hashCode();
		hash *= 1000003;
		hash ^= Arrays.hashCode(extras);
		return hash;
	}

	public AutoBackendRequest(
			Iterable<Event> events,
			byte[] extras, BackendRequestBuilder _ignored) {
		this.events = events;
		this.extras = extras;
	}

}
