/*
 * Logs the exception from a failed Firestore write under the FirestoreManager tag; nothing is
 * retried and no caller is told.
 */
package app.voice;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class SaveFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(@NonNull Exception e) {
        Log.e("FirestoreManager", "Error updating document", e);
    }
}
