package app.callbacks;

import android.util.Log;

import com.dralador.basegpt.model.ArtStyles;
import com.dralador.basegpt.model.UserCreditsModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import crash.NativeComponent;
import crash.NativeComponentHolder;
import deferred.DeferredValue;
import deferred.ProviderResult;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import json.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

/**
 * Implements several callback interfaces at once. Each method casts target to its own type, so an
 * instance only works for the interface that matches its target.
 */
public final class CallbackAdapter implements Callback, OnCompleteListener, DeferredValue.ProviderCallback {

    public final int mode;
    public final Object target;

    public CallbackAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onNativeReady(ProviderResult result) {
        NativeComponentHolder componentHolder = (NativeComponentHolder) target;
        Objects.requireNonNull(componentHolder);
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Stores the native component as soon as the provider delivers it.
        componentHolder.nativeComponent.set((NativeComponent) result.get());
    }

    @Override
    public final void onComplete(Task task) {
        // Mode 1 loads the art styles. Any other mode treats the target as a future to cancel, and
        // cancel(false) lets a running task finish.
        switch (mode) {
            case 1:
                Callback artStylesCallback = (Callback) target;
                // On success, each document becomes a QuateVik and the list is passed on as JSON.
                // On failure, the error is logged and the callback receives null.
                if (task.isSuccessful()) {
                    ArrayList<ArtStyles.QuateVik> artStyles = new ArrayList<>();
                    Iterator<QueryDocumentSnapshot> it = ((QuerySnapshot) task.getResult()).iterator();

                    while (it.hasNext()) {
                        artStyles.add(it.next().toObject(ArtStyles.QuateVik.class));
                    }

                    JsonParser jsonParser = new JsonParser();
                    artStylesCallback.onResult(jsonParser.toJson(artStyles));
                    return;
                }

                Log.e("FirestoreManager", "Error getting documents.", task.getException());
                artStylesCallback.onResult(null);
                return;

            default:
                ScheduledFuture scheduledFuture = (ScheduledFuture) target;
                scheduledFuture.cancel(false);
                return;
        }
    }

    @Override
    public final void onResult(String result) {
        CreditManager creditManager = (CreditManager) target;
        Objects.requireNonNull(creditManager);
        // If parsing yields null, fresh credits are created. Otherwise the monthly allowance is
        // renewed.
        creditManager.userCredits = new JsonParser().fromJson(result, UserCreditsModel.class);
        if (creditManager.userCredits == null) {
            creditManager.createUserCredits();
        } else {
            creditManager.renewMonthlyCredits();
        }
    }
}
