package app.callbacks;

import android.util.Log;

import com.dralador.basegpt.model.InappPackagesModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import documents.DocumentEntry;
import documents.DocumentQueryResult;
import eventstore.StoreOperation;
import json.JsonParser;
import results.ResultHolder;
import sync.SyncGuard;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements several callback types at once. Each method casts target differently, so only the
 * method matching the target's type works.
 */
public final class TaskCallback implements Callback, OnCompleteListener, SyncGuard.ResponseListener, functions.Callback {
    public final Object target;

    public TaskCallback(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        ResultHolder resultHolder = (ResultHolder) this.target;
        Boolean bool = (Boolean) obj;
        // The Boolean argument is ignored, and the holder is returned unchanged.
        return resultHolder;
    }

    @Override
    public final Object call() {
        return ((StoreOperation) target).perform();
    }

    @Override
    public final void f(Task task) {
        Callback packagesCallback = (Callback) target;
        // On success, each document maps to InappPackagesModel and the list is passed on as JSON.
        // On failure, the error is logged and null is passed.
        if (task.r()) {
            ArrayList<InappPackagesModel> packageList = new ArrayList<>();
            Iterator<DocumentEntry> it = ((DocumentQueryResult) task.n()).iterator();

            while (((DocumentQueryResult.ResultIterator) it).hasNext()) {
                packageList.add((InappPackagesModel) ((DocumentEntry) ((DocumentQueryResult.ResultIterator) it).next()).toObject(InappPackagesModel.class));
            }

            JsonParser jsonParser = new JsonParser();
            packagesCallback.onResult(jsonParser.toJson(packageList));
            return;
        }

        Log.e("FirestoreManager", "Error getting documents.", task.m());
        packagesCallback.onResult(null);
    }

    /**
     * The result string is ignored. Any result triggers the buy-dialog check.
     */
    @Override
    public final void onResult(String str) {
        ((CreditManager) target).showBuyDialogIfReady();
    }
}
