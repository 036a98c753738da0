/*
 * Posted task that asks the shared CreditManager to show its buy dialog when ready.
 */
package com.dralador.basegpt.images;

import app.callbacks.CreditManager;

public final class BuyDialogRunnable implements Runnable {
    @Override
    public final void run() {
        CreditManager.getInstance().showBuyDialogIfReady();
    }
}
