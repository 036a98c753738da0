/*
 * Reconciles a user's stored credit record with the device's pro status. When the record is
 * missing, a new one is created and saved. A pro device with a free record gets ensureCredits. A
 * non-pro device with a pro record is downgraded and saved. When the billing period has ended, the
 * used count is reset and a new one-month period begins. Every path except the downgrade then
 * calls showBuyDialogIfReady.
 */
package app.callbacks;

import com.google.gson.Gson;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.UserCreditsModel;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class UserCreditsListener implements Callback {

	public final int kind;
	public final Object owner;
	public final Object argument;

	public UserCreditsListener(Object owner, Object argument, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.argument = argument;
	}

	@Override
    public void onResult(String userCredits) {
        CreditManager creditManager = (CreditManager) owner;
        ImageGeneratorActivity activityInner = (ImageGeneratorActivity) argument;
        creditManager.userCredits = new Gson().fromJson(userCredits, UserCreditsModel.class);
        // A null here comes from a null JSON string, which upstream listeners send when no
        // document exists or the read fails.
        if (creditManager.userCredits == null) {
            creditManager.createUserCredits();
            FirestoreManager.getInstance().saveUserCredits(creditManager.userCredits, new TaskCallback(creditManager));
        } else {
            if (creditManager.userCredits.subscriptionPlan.equals("free") && AppUtils.isPro(activityInner)) {
                creditManager.ensureCredits();
            } else if (!AppUtils.isPro(activityInner) && creditManager.userCredits.subscriptionPlan.equals("pro")) {
                creditManager.userCredits.subscriptionPlan = "free";
                creditManager.userCredits.startDate = null;
                creditManager.userCredits.endDate = null;
                creditManager.userCredits.totalCreditsThisMonth = 0;
                FirestoreManager.getInstance().saveUserCredits(creditManager.userCredits, new CreditSettingsListener(creditManager));
                return;
            }

            // For example, an end date of Jan 31 with the current time on Feb 1 triggers the
            // reset; a null end date never does.
            if (creditManager.userCredits.endDate != null &&
                    creditManager.userCredits.endDate.getTime() <= System.currentTimeMillis()) {
                creditManager.userCredits.totalCreditUsedThisMonth = 0;
                // The pro check here uses creditManager.activity, not the activity passed to this
                // listener.
                if (AppUtils.isPro(creditManager.activity))
                    creditManager.userCredits.totalCreditsThisMonth = creditManager.creditSettings.creditsPerMonth;
                // The new period starts now and runs a month, as renewMonthlyCredits sets it.
                creditManager.userCredits.startDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(creditManager.userCredits.startDate);
                // Calendar clamps the day, so a start on Jan 31 gives an end on the last day of
                // February.
                calendar.add(Calendar.MONTH, 1);
                creditManager.userCredits.endDate = calendar.getTime();

                FirestoreManager.getInstance().saveUserCredits(creditManager.userCredits, new CallbackDispatcher(creditManager, 0));
            }
            // This runs straight away, before the save above completes, so the dialog check sees
            // the updated values held in memory.
            creditManager.showBuyDialogIfReady();
        }
    }

}
