/*
 * Process-wide holder for the current user's image credits, the remote credit settings, and the
 * dialogs and Firestore writes around them. Loading is a chain: ensureCredits fetches settings,
 * CreditCallback.onResult stores them and fetches the user's record, and later steps create, renew
 * or spend credits against both models. deductCredit, createUserCredits, renewMonthlyCredits and
 * showBuyDialog use userCredits, creditSettings, activity or userEmail directly, so these must be
 * set before those methods run.
 */
package app.callbacks;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.CreditSettingsModel;
import com.dralador.basegpt.model.InappPackagesModel;
import com.dralador.basegpt.model.UserCreditsModel;
import com.dralador.talkgpt.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import app.adapters.PackagesAdapter;
import app.voice.SaveSuccessListener;

public final class CreditManager {
    /**
     * Created on the first getInstance call; its fields keep their values between calls.
     */
    public static CreditManager instance;
    public UserCreditsModel userCredits;
    public CreditSettingsModel creditSettings;
    public ImageGeneratorActivity activity;
    public String userEmail;
    public ArrayList<InappPackagesModel> inappPackages;
    /**
     * A local spending counter, separate from the stored model fields; deductCredit clamps it at
     * 0.
     */
    public int remainingCredits;
    public TextView buyCreditsButton;

    public static CreditManager getInstance() {
        if (instance == null) {
            instance = new CreditManager();
        }
        return instance;
    }

    /**
     * Acts only for pro users. If either model is still missing, it starts the load chain; if both
     * are loaded but this month's allowance differs from creditsPerMonth, it renews.
     */
    public final void ensureCredits() {
        if (AppUtils.isPro(this.activity)) {
            if (this.userCredits == null || this.creditSettings == null) {
                FirestoreManager.getInstance().fetchCreditSettings(new CreditCallback(this, 0));
            } else if (this.userCredits.totalCreditsThisMonth != this.creditSettings.creditsPerMonth) {
                renewMonthlyCredits();
            }
        }
    }

    /**
     * Does nothing unless remainingCredits is positive. The cost comes out of this month's
     * allowance while that is above 0, and otherwise out of extraCredits.
     */
    public final void deductCredit(String quality) {
        if (this.remainingCredits > 0) {
            Objects.requireNonNull(quality);
            // 65535 is the largest char value and matches no tier below, so a quality that matches
            // no case costs 1. Each case label is the string's hashCode, and the equals check
            // inside it confirms the match.
            char tier = 65535;
            switch (quality.hashCode()) {
                case 3202466:
                    if (quality.equals("high")) {
                        tier = 0;
                        break;
                    }
                    break;
                case 111384492:
                    if (quality.equals("ultra")) {
                        tier = 1;
                        break;
                    }
                    break;
                case 1544803905:
                    if (quality.equals("default")) {
                        tier = 2;
                        break;
                    }
                    break;
            }
            // "high" costs 2, "ultra" costs 3, anything else costs 1
            int cost = 2;
            // Tier 0 ("high") keeps 2, tier 1 ("ultra") sets 3, and "default" or any unmatched
            // value sets 1.
            if (tier != 0) {
                if (tier == 1) {
                    cost = 3;
                } else {
                    cost = 1;
                }
            }
            // Example: 2 remaining and an "ultra" cost of 3 gives -1, which is clamped to 0.
            int remaining = this.remainingCredits - cost;
            this.remainingCredits = remaining;
            if (remaining < 0) {
                this.remainingCredits = 0;
            }
            UserCreditsModel credits = this.userCredits;
            credits.totalCreditUsedThisMonth += cost;
            credits.totalCreditUsedLifetime += cost;
            HashMap<String, Object> updates = new HashMap<>();
            updates.put("totalCreditUsedThisMonth", Integer.valueOf(this.userCredits.totalCreditUsedThisMonth));
            updates.put("totalCreditUsedLifetime", Integer.valueOf(this.userCredits.totalCreditUsedLifetime));
            int monthCredits = credits.totalCreditsThisMonth;
            // Example: a month allowance of 5 and cost 2 leaves 3; with an allowance of 0 and
            // extraCredits 10, cost 3 leaves extraCredits 7.
            if (monthCredits > 0) {
                credits.totalCreditsThisMonth = monthCredits - cost;
                updates.put("totalCreditsThisMonth", Integer.valueOf(monthCredits - cost));
            } else {
                int extra = credits.extraCredits - cost;
                credits.extraCredits = extra;
                updates.put("extraCredits", Integer.valueOf(extra));
            }
            // The document id is the user's email. The local fields are already changed before the
            // write, whether or not Firestore accepts it.
            String email = this.userEmail;
            // Partial update of the user's credit document
            FirebaseFirestore.getInstance().collection("UserCredits").document(email).update(updates).addOnSuccessListener(new SaveSuccessListener()).addOnFailureListener(new UpdateFailureLogger());
        }
    }

    /**
     * Does nothing until both models are loaded; the follow-up work is posted to the main thread's
     * looper.
     */
    public final void showBuyDialogIfReady() {
        if (this.userCredits != null && this.creditSettings != null) {
            new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 0));
        }
    }

    /**
     * Builds a new record only in memory; nothing is saved here. Pro users start with
     * creditsPerMonth and others with totalCreditsFree. A signed-in auth user and loaded
     * creditSettings are required.
     */
    public final void createUserCredits() {
        UserCreditsModel credits = new UserCreditsModel();
        this.userCredits = credits;
        credits.userEmail = this.userEmail;
        credits.userId = AppUtils.getDeviceId(this.activity);
        this.userCredits.userName = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
        this.userCredits.startDate = new Date();
        Date date = credits.startDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add moves the end date one month ahead and clamps to the last day of a shorter
        // month.
        calendar.add(Calendar.MONTH, 1);
        credits.endDate = calendar.getTime();
        if (AppUtils.isPro(this.activity)) {
            this.userCredits.totalCreditsThisMonth = this.creditSettings.creditsPerMonth;
        } else {
            this.userCredits.totalCreditsThisMonth = this.creditSettings.totalCreditsFree;
        }
        this.userCredits.extraCredits = 0;
        this.userCredits.totalCreditUsedLifetime = 0;
        this.userCredits.totalCreditUsedThisMonth = 0;
        this.userCredits.subscriptionPlan = AppUtils.isPro(this.activity) ? "pro" : "free";
    }

    /**
     * Tops up the allowance only when it is at or below the free amount. Example: free 5, per
     * month 100, current 3 gives 103; current 40 stays 40. The plan and period are reset and the
     * record is saved in every case.
     */
    public final void renewMonthlyCredits() {
        UserCreditsModel credits = this.userCredits;
        int monthCredits = credits.totalCreditsThisMonth;
        CreditSettingsModel settings = this.creditSettings;
        if (monthCredits <= settings.totalCreditsFree) {
            credits.totalCreditsThisMonth = monthCredits + settings.creditsPerMonth;
        }
        credits.subscriptionPlan = "pro";
        credits.startDate = new Date();
        Date date = credits.startDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        credits.endDate = calendar.getTime();
        FirestoreManager.getInstance().saveUserCredits(this.userCredits, new AnalyticsListener(this));
    }

    /**
     * creditSettings is read before the try, so calling this before settings have loaded throws
     * instead of being caught. The package list starts empty and is filled when
     * PackagesLoadCallback receives the fetched packages.
     */
    public final void showBuyDialog() {
        ImageGeneratorActivity activity = this.activity;
        String basicPlanPrice = this.creditSettings.basicPlanPrice;
        try {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.buy_credits_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rvPackages);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(true);
            PackagesAdapter adapter = new PackagesAdapter(activity, new ArrayList());
            FirestoreManager.getInstance().fetchInappPackages(new PackagesLoadCallback(adapter, recyclerView, activity));
            dialog.findViewById(R.id.btnClose).setOnClickListener(new MultiClickListener(dialog, 0));
            dialog.setCancelable(true);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // -1 is MATCH_PARENT, so the dialog fills the screen.
            layoutParams.width = -1;
            layoutParams.height = -1;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
