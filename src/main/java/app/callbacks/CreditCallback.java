/*
 * Serves three unrelated roles, each reading target as a different type. onSuccess forwards one
 * value or a null error to a deferred delivery. test decides whether a campaign reacts to an event
 * name. onResult stores the fetched credit settings and then requests the user's credit record.
 */
package app.callbacks;

import android.database.Cursor;

import com.dralador.basegpt.model.CreditSettingsModel;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import campaigns.Campaign;
import disposal.DisposalState;
import emitters.DeferredResult;
import functions.Mapper;
import json.JsonParser;
import logging.Logger;
import resources.Resource;
import sources.ResultEmitter;
import triggers.Trigger;

/**
 * Shared callback object; the interface method called decides what target is cast to.
 */
public final class CreditCallback implements Callback, Predicate<Object>, OnSuccessListener {
    public final int tag;
    public final Object target;

    @Override
    public final void onSuccess(Object value) {
        // Swapping the held resource to DISPOSED with getAndSet means only one caller can deliver
        // a signal downstream. A delivery that was already disposed sends nothing.
        DeferredResult.Delivery delivery = (DeferredResult.Delivery) this.target;
        if (delivery.get() != DisposalState.DISPOSED) {
            Resource previous = (Resource) delivery.getAndSet(DisposalState.DISPOSED);
            if (previous != DisposalState.DISPOSED) {
                try {
                    if (value == null) {
                        delivery.downstream.onError(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                    } else {
                        delivery.downstream.onSuccess(value);
                    }
                } finally {
                    // The resource that was replaced is disposed even if the downstream call
                    // throws.
                    if (previous != null) {
                        previous.dispose();
                    }
                }
            }
        }
        // release runs on every path, including when the delivery was already disposed.
        delivery.release();
    }

    @Override
    public final boolean test(Object candidate) {
        String eventName = (String) this.target;
        Campaign campaign = (Campaign) candidate;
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
        // creditSettings is set before the credit fetch starts, so code that runs when the user's
        // credits arrive can already read it.
        manager.creditSettings = new JsonParser().fromJson(json, CreditSettingsModel.class);
        FirestoreManager.getInstance().fetchUserCreditsByEmail(manager.userEmail, new CallbackAdapter(manager, 0));
    }

    public CreditCallback(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }
}
