package app.callbacks;

import android.database.Cursor;
import android.os.Bundle;

import com.dralador.basegpt.model.CreditSettingsModel;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import campaigns.Campaign;
import disposal.DisposalState;
import emitters.DeferredResult;
import functions.Mapper;
import helpers.Predicate2;
import json.JsonParser;
import logging.Logger;
import resources.Resource;
import sources.ResultEmitter;
import triggers.Trigger;

/**
 * Shared callback object; the tag selects which role a call plays.
 */
public final class CreditCallback implements Callback, Predicate2, OnSuccessListener {
    public final int tag;
    public final Object target;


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
