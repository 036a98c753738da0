/*
 * One class used in three roles, each casting owner to a different type. As a Task continuation it
 * turns a messaging registration bundle into a token. As an OnCompleteListener it passes the first
 * credit record of a Firestore query to a Callback as JSON. As a Callback it asks the
 * PurchaseHandler's manager to show the buy dialog. The owner must match the role the object is
 * registered for.
 */
package app.callbacks;

import android.os.Bundle;
import android.util.Log;

import com.dralador.basegpt.model.UserCreditsModel;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import json.JsonParser;
import messaging.TokenRpc;

public final class TaskResultHandler implements Callback, OnCompleteListener, Continuation {
    public final Object owner;

    @Override
    public final Object then(Task task) throws IOException {
        Objects.requireNonNull((TokenRpc) this.owner);
        Bundle bundle = ((Task<Bundle>) task).getResult(IOException.class);
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String token = bundle.getString("registration_id");
        if (token == null) {
            token = bundle.getString("unregistered");
            if (token == null) {
                String error = bundle.getString("error");
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                } else if (error != null) {
                    throw new IOException(error);
                } else {
                    Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
        }
        return token;
    }

    @Override
    public final void onComplete(Task task) {
        Callback callback = (Callback) this.owner;
        if (task.isSuccessful()) {
            ArrayList creditsList = new ArrayList();
            Iterator iterator = ((QuerySnapshot) task.getResult()).iterator();
            while (iterator.hasNext()) {
                creditsList.add(((QueryDocumentSnapshot) iterator.next()).toObject(UserCreditsModel.class));
                callback.onResult(new JsonParser().toJson(creditsList.get(0)));
                return;
            }
        } else {
            Log.e("FirestoreManager", "Error getting documents.", task.getException());
        }
        callback.onResult(null);
    }

    public TaskResultHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(String json) {
        ((PurchaseHandler) this.owner).owner.showBuyDialogIfReady();
    }
}
