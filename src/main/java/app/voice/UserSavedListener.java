/*
 * On a successful write, records isUserSaved as true through PrefsHelper, so the flag is set only
 * after the server confirms.
 */
package app.voice;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;

public final class UserSavedListener implements OnSuccessListener<Void> {
    public final Context context;

    public UserSavedListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(Void aVoid) {
        PrefsHelper.putBooleanPref(context, "isUserSaved", true);
    }
}
