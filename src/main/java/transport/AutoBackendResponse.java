package transport;

import enums.EnumValues;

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
				+ "status=" + android.support.v4.media.b_2.e(status)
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
			return (EnumValues.equal(this.status, that.getStatus()))
					&& (this.nextRequestWaitMillis == that.getNextRequestWaitMillis());
		}
		return false;
	}

	@Override
	public int hashCode() {
		int h$ = 1;
		h$ *= 1000003;
		h$ ^= EnumValues.hash(status);
		h$ *= 1000003;
		// Folds the long into 32 bits. For 2^32 + 5, 1 ^ (2^32 + 5) leaves low bits 4.
		h$ ^= (nextRequestWaitMillis >>> 32) ^ nextRequestWaitMillis;
		return h$;
	}

	public AutoBackendResponse(
			int status,
			long nextRequestWaitMillis) {
		// A status of 0 counts as a missing value and is rejected like a null.
		if (status == 0) {
			throw new NullPointerException("Null status");
		}
		this.status = status;
		this.nextRequestWaitMillis = nextRequestWaitMillis;
	}

}
