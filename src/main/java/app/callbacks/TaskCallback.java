package app.callbacks;

import android.util.Log;

import com.dralador.basegpt.model.InappPackagesModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import json.JsonParser;
import results.ResultHolder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements several callback types at once. Each method casts target differently, so only the
 * method matching the target's type works.
 */
public final class TaskCallback implements Callback, OnCompleteListener, functions.Callback {
    public final Object target;

    public TaskCallback(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        ResultHolder resultHolder = (ResultHolder) this.target;
        // The Boolean argument is ignored, and the holder is returned unchanged.
        return resultHolder;
    }

    @Override
    public final void onComplete(Task task) {
        Callback packagesCallback = (Callback) target;
        // On success, each document maps to InappPackagesModel and the list is passed on as JSON.
        // On failure, the error is logged and null is passed.
        if (task.isSuccessful()) {
            ArrayList<InappPackagesModel> packageList = new ArrayList<>();
            Iterator<QueryDocumentSnapshot> it = ((QuerySnapshot) task.getResult()).iterator();

            while (it.hasNext()) {
                packageList.add(it.next().toObject(InappPackagesModel.class));
            }

            JsonParser jsonParser = new JsonParser();
            packagesCallback.onResult(jsonParser.toJson(packageList));
            return;
        }

        Log.e("FirestoreManager", "Error getting documents.", task.getException());
        packagesCallback.onResult(null);
    }

    /**
     * The result string is ignored. Any result triggers the buy-dialog check.
     */
    @Override
    public final void onResult(String result) {
        ((CreditManager) target).showBuyDialogIfReady();
    }
}
