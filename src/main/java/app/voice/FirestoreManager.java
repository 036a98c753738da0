/*
 * Saves a purchase record to Firestore. The JSON string is parsed into a Purchase with Gson and
 * written as the document keyed by the device id in the GptSubs collection. The write runs
 * asynchronously, and its outcome is only logged, by SaveSuccessListener or SaveFailureListener.
 */
package app.voice;

import android.content.Context;

import com.dralador.basegpt.model.Purchase;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

public final class FirestoreManager {
    public static FirestoreManager instance;

    public static FirestoreManager getInstance() {
        if (instance == null) {
            instance = new FirestoreManager();
        }
        return instance;
    }

    public final void savePurchase(Context context, String purchaseJson) {
        try {

            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

            Purchase purchase = new Gson().fromJson(purchaseJson, Purchase.class);

            Task<Void> write = firebaseFirestore.collection("GptSubs").document(PrefsHelper.getDeviceId(context)).set(purchase);

            write.addOnSuccessListener(new SaveSuccessListener());

            write.addOnFailureListener(new SaveFailureListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
