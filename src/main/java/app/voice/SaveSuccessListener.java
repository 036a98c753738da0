/*
 * Logs a debug line when a Firestore write completes; the Void result carries no data.
 */
package app.voice;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SaveSuccessListener implements OnSuccessListener<Void> {
    @Override
    public final void onSuccess(Void aVoid) {
        Log.d("FirestoreManager", "DocumentSnapshot successfully written!");
    }
}
