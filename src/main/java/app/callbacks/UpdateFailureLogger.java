package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class UpdateFailureLogger implements OnFailureListener {

    /**
     * Called when a Task is not successful.
     *
     * @param e an exception describing the cause of failure
     */
    @Override
    public void onFailure(Exception e) {
        Log.e("FirestoreManager", "Error updating document", e);
    }
}
