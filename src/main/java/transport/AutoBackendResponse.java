/*
 * Value type for a backend response's status code and the delay before the next request. Equality
 * is checked against any BackendResponse, and the hash is consistent with that equality.
 */
package transport;

public final class AutoBackendResponse extends BackendResponse {

	public final int status;
	public final long nextRequestWaitMillis;

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public long getNextRequestWaitMillis() {
		return nextRequestWaitMillis;
	}

	@Override
	public String toString() {
		return "BackendResponse{"
				+ "status=" + statusName(status)
				+ ", nextRequestWaitMillis=" + nextRequestWaitMillis
				+ "}";
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof BackendResponse) {
			BackendResponse that = (BackendResponse) o;
			return (this.status == that.getStatus())
					&& (this.nextRequestWaitMillis == that.getNextRequestWaitMillis());
		}
		return false;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash *= 1000003;
		hash ^= Integer.hashCode(status);
		hash *= 1000003;
		// Folds the long into int range by XORing its high 32 bits onto its low bits; the compound
		// ^= narrows the result to int.
		hash ^= (nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis;
		return hash;
	}

	public AutoBackendResponse(
			int status,
			long nextRequestWaitMillis) {
		// A status of 0 is rejected with NullPointerException, so every instance carries a nonzero
		// status.
		if (status == 0) {
			throw new NullPointerException("Null status");
		}
		this.status = status;
		this.nextRequestWaitMillis = nextRequestWaitMillis;
	}

}
