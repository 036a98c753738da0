/*
 * Logs a failed Firestore write and then calls the callback with null, so the caller continues
 * with the same null it gets when no data exists.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class WriteFailureListener implements OnFailureListener {

	private final String TAG = "FirestoreManager";
	public final Callback callback;

	public WriteFailureListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(Exception e) {
		Log.e(TAG, "Error writing document", e);
		callback.onResult(null);
	}
}
