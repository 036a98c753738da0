/*
 * On a successful task, sets the "isUserSaved" flag through AppUtils.saveBoolean; readers get it
 * back with getBoolean and the same key.
 */
package app.callbacks;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UserSavedListener2 implements OnSuccessListener {
    public final Context context;

    @Override
    public final void onSuccess(Object obj) {
        AppUtils.saveBoolean(this.context, "isUserSaved", true);
    }

    public UserSavedListener2(Context context) {
        this.context = context;
    }
}
