package app.callbacks;

import android.database.Cursor;
import android.os.Bundle;

import com.dralador.basegpt.model.CreditSettingsModel;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.f_2;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import campaigns.Campaign;
import crashreport.AnalyticsBridge;
import disposal.DisposalState;
import documents.QueryResult;
import emitters.DeferredResult;
import functions.Listener;
import functions.Mapper;
import helpers.Predicate2;
import json.JsonParser;
import logging.Logger;
import mapping.TriggerMapper;
import processing.TriggerEvent;
import processing.TriggerProcessor;
import receivers.BundleReceiver;
import resources.Resource;
import sources.ResultEmitter;
import storage.DocumentDecoder;
import sync.SnapshotView;
import triggers.Trigger;
import workers.WorkerPool;

/**
 * Shared callback object; the tag selects which role a call plays.
 */
public final class CreditCallback implements Callback, BundleReceiver, Continuation, Predicate2, Mapper, OnSuccessListener, Listener {
    public final int tag;
    public final Object target;

    @Override
    public final Object transform(Object obj) {
        switch (this.tag) {
            case 4:
                DocumentDecoder decoder = (DocumentDecoder) this.target;
                Cursor cursor = (Cursor) obj;
                Objects.requireNonNull(decoder);
                return decoder.decode(cursor.getBlob(0), cursor.getInt(1));
            default:
                TriggerProcessor processor = (TriggerProcessor) this.target;
                TriggerEvent event = (TriggerEvent) obj;
                return processor.source.fetch(event).chain(new TriggerMapper(processor, event));
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        DeferredResult.Delivery delivery = (DeferredResult.Delivery) ((ResultEmitter) this.target);
        if (delivery.get() != DisposalState.DISPOSED) {
            Resource andSet = (Resource) delivery.getAndSet(DisposalState.DISPOSED);
            if (andSet != DisposalState.DISPOSED) {
                try {
                    if (obj == null) {
                        delivery.downstream.onError(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                    } else {
                        delivery.downstream.onSuccess(obj);
                    }
                } finally {
                    if (andSet != null) {
                        andSet.dispose();
                    }
                }
            }
        }
        delivery.release();
    }

    @Override
    public final boolean test(Object obj) {
        String eventName = (String) this.target;
        Campaign campaign = (Campaign) obj;
        if (eventName.equals("ON_FOREGROUND") && campaign.matchesForeground()) {
            return true;
        }
        Iterator iterator = campaign.getTriggers().iterator();
        while (iterator.hasNext()) {
            Trigger trigger = (Trigger) iterator.next();
            if (trigger.getType().toString().equals(eventName) || trigger.getEvent().getName().equals(eventName)) {
                Logger.debug("The event " + eventName + " is contained in the list of triggers");
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object then(Task task) {
        switch (this.tag) {
            case 2:
                ExecutorService executorService = WorkerPool.executor;
                ((CountDownLatch) this.target).countDown();
                return null;
            default:
                f_2 query = (f_2) this.target;
                return new QueryResult(new f_2(query.a, query.b), (SnapshotView) task.getResult(), query.b);
        }
    }

    @Override
    public final void onRestore(Bundle bundle) {
        ((AnalyticsBridge) this.target).receiver.onRestore(bundle);
    }

    @Override
    public final void onResult(String json) {
        CreditManager manager = (CreditManager) this.target;
        Objects.requireNonNull(manager);
        manager.creditSettings = new JsonParser().fromJson(json, CreditSettingsModel.class);
        FirestoreManager.getInstance().fetchUserCreditsByEmail(manager.userEmail, new CallbackAdapter(manager, 0));
    }

    public CreditCallback(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }
}
