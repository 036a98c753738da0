/*
 * After a successful Firestore write, logs it and passes the UserCreditsModel given at
 * construction back to the callback as JSON. The data is not read back from Firestore.
 */
package app.callbacks;

import com.google.gson.Gson;
import android.util.Log;

import com.dralador.basegpt.model.UserCreditsModel;
import com.google.android.gms.tasks.OnSuccessListener;

public final class WriteSuccessListener implements OnSuccessListener {
	private final String TAG = "FirestoreManager";
	public final Callback callback;
	public final UserCreditsModel model;

	public WriteSuccessListener(Callback callback, UserCreditsModel model) {
		this.callback = callback;
		this.model = model;
	}

	@Override
	public void onSuccess(Object unused) {
		Log.d(TAG, "DocumentSnapshot successfully written!");
		Gson gson = new Gson();
		// Serialization happens now, so any change made to the model between the write and this
		// callback appears in the JSON.
		callback.onResult(gson.toJson(model));
	}

}
