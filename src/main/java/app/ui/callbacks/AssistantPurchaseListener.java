/*
 * Reacts to a finished purchase on the UI thread. A successful purchase of "sku_no_ads_talkgpt"
 * runs NoAdsRunnable, any other successful purchase runs TaskRunner kind 2, and a false result
 * does nothing.
 */
package app.ui.callbacks;

import com.dralador.talkgpt.activities.AssistantActivity;

import app.callbacks.TaskRunner;
import app.purchase.ProFinishCallback;

public final class AssistantPurchaseListener implements ProFinishCallback {
    public final AssistantActivity activity;

    public AssistantPurchaseListener(AssistantActivity assistantActivity) {
        this.activity = assistantActivity;
    }

    @Override
    public final void onPurchaseResult(boolean z, String str) {
        boolean z2 = z;
        String str2 = str;
        if (z2 && str2.equals("sku_no_ads_talkgpt")) {
            this.activity.runOnUiThread(new NoAdsRunnable(this));
        } else if (z2) {
            this.activity.runOnUiThread(new TaskRunner(this, 2));
        }
    }
}
