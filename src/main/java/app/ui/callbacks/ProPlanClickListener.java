/*
 * Starts a purchase for the plan whose radio button is checked on ProActivity, passing that plan's
 * product ID and the given PurchaseListener to the BillingManager singleton.
 */
package app.ui.callbacks;

import android.view.View;

import com.dralador.talkgpt.activities.ProActivity;

import app.billing.BillingManager;
import app.billing.PurchaseListener;

public final class ProPlanClickListener implements View.OnClickListener {
    public final ProActivity activity;
    public final PurchaseListener callback;

    public ProPlanClickListener(ProActivity proActivity, PurchaseListener purchaseListener) {
        this.activity = proActivity;
        this.callback = purchaseListener;
    }

    @Override
    public final void onClick(View view) {
        ProActivity proActivity = this.activity;
        PurchaseListener purchaseListener = this.callback;
        // The buttons are checked in the order monthly, three months, yearly, and the first
        // checked one wins; with none checked, the tap does nothing.
        if (proActivity.radioMonthly.isChecked()) {
            BillingManager.getInstance().launchPurchase(proActivity, "pro_monthly", purchaseListener);
        } else if (proActivity.radio3Months.isChecked()) {
            BillingManager.getInstance().launchPurchase(proActivity, "pro_3_months", purchaseListener);
        } else if (proActivity.radioYearly.isChecked()) {
            BillingManager.getInstance().launchPurchase(proActivity, "pro_yearly", purchaseListener);
        }
    }
}
