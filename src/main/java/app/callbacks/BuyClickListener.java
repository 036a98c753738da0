/*
 * Click handler that sends a buy tap through CreditManager: pro users get the credit-pack dialog,
 * and everyone else is taken to ProActivity.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.dralador.basegpt.activities.ProActivity;

public final class BuyClickListener implements View.OnClickListener {
    public final CreditManager manager;

    @Override
    public final void onClick(View view) {
        if (AppUtils.isPro(this.manager.activity)) {
            this.manager.showBuyDialog();
        } else {
            this.manager.activity.startActivity(new Intent(this.manager.activity, ProActivity.class));
        }
    }

    public BuyClickListener(CreditManager creditManager) {
        this.manager = creditManager;
    }
}
