/*
 * Stores the isUserSaved flag as true through AppUtils.saveBoolean once a Firestore write
 * succeeds, and ignores the result object.
 */
package app.callbacks;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UserSavedListener implements OnSuccessListener {
	public final Context context;

	public UserSavedListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(Object o) {
		AppUtils.saveBoolean(context, "isUserSaved", true);

	}
}
