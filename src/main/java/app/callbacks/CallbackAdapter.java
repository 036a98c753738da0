package app.callbacks;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dralador.basegpt.model.ArtStyles;
import com.dralador.basegpt.model.UserCreditsModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import crash.NativeComponent;
import crash.NativeComponentHolder;
import deferred.DeferredValue;
import deferred.ProviderResult;
import documents.DocumentEntry;
import documents.DocumentQueryResult;
import encoding.PayloadFormat;
import eventstore.EventStore;
import json.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

/**
 * Implements several callback interfaces at once. Each method casts target to its own type, so an
 * instance only works for the interface that matches its target.
 */
public final class CallbackAdapter implements Callback, OnCompleteListener, EventStore.DatabaseFunction, DeferredValue.ProviderCallback {

    public final int mode;
    public final Object target;

    public CallbackAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object pruneLogs(Object obj) {
        EventStore eventStore = (EventStore) target;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        PayloadFormat format = EventStore.defaultFormat;
        Objects.requireNonNull(eventStore);
        // Clears the dropped-event rows, then stamps the last metrics upload time using the
        // store's clock.
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
        return null;
    }

    @Override
    public final void onNativeReady(ProviderResult result) {
        NativeComponentHolder componentHolder = (NativeComponentHolder) target;
        Objects.requireNonNull(componentHolder);
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Stores the native component as soon as the provider delivers it.
        componentHolder.nativeComponent.set((NativeComponent) result.get());
    }

    @Override
    public final void f(Task task) {
        // Mode 1 loads the art styles. Any other mode treats the target as a future to cancel, and
        // cancel(false) lets a running task finish.
        switch (mode) {
            case 1:
                Callback packagesCallback = (Callback) target;
                // On success, each document becomes an QuateVik and the list is passed on as JSON.
                // On failure, the error is logged and the callback receives null.
                if (task.r()) {
                    ArrayList<ArtStyles.QuateVik> arrayList = new ArrayList<>();
                    Iterator<DocumentEntry> it = ((DocumentQueryResult) task.n()).iterator();

                    while (((DocumentQueryResult.ResultIterator) it).hasNext()) {
                        arrayList.add((ArtStyles.QuateVik) ((DocumentEntry) ((DocumentQueryResult.ResultIterator) it).next()).toObject(ArtStyles.QuateVik.class));
                    }

                    JsonParser jsonParser = new JsonParser();
                    packagesCallback.onResult(jsonParser.toJson(arrayList));
                    return;
                }

                Log.e("FirestoreManager", "Error getting documents.", task.m());
                packagesCallback.onResult(null);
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
