/*
 * Shows a notification from the intent's title and message extras when the broadcast action
 * contains START_NOTIFICATION; other actions are ignored.
 */
package com.dralador.basegpt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callbacks.AppUtils;

public class BaseReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(intent.getAction().contains("START_NOTIFICATION")) AppUtils.showNotification(context, intent.getStringExtra("title"), intent.getStringExtra("message"));
    }
}
