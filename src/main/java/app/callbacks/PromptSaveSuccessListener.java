package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

/**
 * Only logs that the prompt was added to Firestore.
 */
public final class PromptSaveSuccessListener implements OnSuccessListener<DocumentReference> {
    @Override
    public final void onSuccess(DocumentReference documentReference) {
        Log.d("FirestoreManager", "DocumentSnapshot successfully written!");
    }
}
