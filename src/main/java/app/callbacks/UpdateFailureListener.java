/*
 * Logs a failed Firestore document update under the FirestoreManager tag and does nothing else.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class UpdateFailureListener implements OnFailureListener {
	@Override
	public void onFailure(Exception e) {
		Log.e("FirestoreManager", "Error updating document", e);
	}
}
