/*
 * Shows a Pro subscription screen with three plans: monthly, three months and yearly. Each plan is
 * a radio button inside a card layout. onCreate binds the views, asks BillingManager to load
 * prices into a ProPriceListener and wires click listeners built around this activity.
 * updateButtonText reads the public trial-day and promo fields, which are not assigned in this
 * class; the select methods switch which plan card is highlighted. The first back press shows a
 * promo dialog for "pro_monthly" instead of leaving, and the next one leaves.
 */
package com.dralador.basegpt.activities;

import app.callbacks.ActionCallback;
import app.callbacks.DialogHelper;
import app.callbacks.DismissDialogListener;
import app.callbacks.MultiClickListener;
import app.callbacks.NavClickListener;
import app.callbacks.ProPurchaseClickListener;
import app.callbacks.VoiceSettingsClickListener;

import app.listeners.ProCloseListener;
import app.listeners.ProPlanClickListener;
import app.listeners.ProPriceListener;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.billing.BillingManager;

import com.dralador.talkgpt.R;

public class ProActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Trial lengths in days for each plan. A value of 0 means no trial, and updateButtonText then
     * shows the upgrade text instead of a trial offer.
     */
    public int yearlyTrialDays;
    public int monthlyTrialDays;
    public int threeMonthTrialDays;
    public RadioButton monthlyRadio;
    public RadioButton threeMonthsRadio;
    public RadioButton yearlyRadio;
    /**
     * Set true in onCreate and cleared as soon as the promo dialog opens, so the promo appears at
     * most once per back sequence.
     */
    public boolean showPromoOnBack = false;
    public RelativeLayout monthlyLayout;
    public RelativeLayout threeMonthsLayout;
    public RelativeLayout yearlyLayout;
    public TextView priceMonthlyView;
    public TextView price3MonthsView;
    public TextView priceYearlyView;
    public TextView price3MonthsPerMonthView;
    public TextView priceYearlyPerMonthView;
    public LinearLayout proButtonLayout;
    public TextView proTextView;
    public TextView proPriceView;
    public TextView proPriceTitle;
    public int selectedPlanIndex = 0;
    /**
     * Substituted for "$" in the yearly price line and for "{y}" in the promo title. It must be
     * set before those run, because String.replace throws NullPointerException on a null
     * replacement.
     */
    public String promoPeriodLabel;
    /**
     * Substituted for "{x}" in the promo price. If null, the replace throws inside the try in
     * showPromoDialog and the dialog is never shown.
     */
    public String promoPrice;

    /**
     * Must run after setContentView(R.layout.pro_1) and before anything that uses these fields,
     * since findViewById only finds views in the inflated layout.
     */
    public final void bindViews() {
        final TextView txvProTitle = findViewById(R.id.txtProTitle);
        monthlyRadio = findViewById(R.id.rdoProMonthly);
        threeMonthsRadio = findViewById(R.id.rdoPro3Months);
        yearlyRadio = findViewById(R.id.rdoProYearly);
        monthlyLayout = findViewById(R.id.rltMonthly);
        threeMonthsLayout = findViewById(R.id.rlt3Months);
        yearlyLayout = findViewById(R.id.rltYearly);
        priceMonthlyView = findViewById(R.id.txtPriceMonthly);
        price3MonthsView = findViewById(R.id.txtPrice3Months);
        priceYearlyView = findViewById(R.id.txtPriceYearly);
        proButtonLayout = findViewById(R.id.btnPro);
        proTextView = findViewById(R.id.txvPro);
        proPriceView = findViewById(R.id.txvProPrice);
        final TextView txtProReadMore = findViewById(R.id.txtProReadMore);
        final ImageView close = findViewById(R.id.close);
        price3MonthsPerMonthView = findViewById(R.id.txtPrice3MonthsMonthly);
        priceYearlyPerMonthView = findViewById(R.id.txtPriceYearlyMonthly);
        proPriceTitle = findViewById(R.id.txtProPriceTitle);
    }

    /**
     * Expects "Monthly", "3 Months", "Yearly" or "Promo"; any other value shows the plain trial
     * text. The price line is hidden first, so only Yearly with a trial shows it.
     */
    public final void updateButtonText(String plan) {
        String baseText;
        proPriceView.setVisibility(View.GONE);
        switch (plan) {
            case "Monthly":
                baseText = getString(R.string.try_for_free);
                if (monthlyTrialDays == 0) {
                    proTextView.setText(getString(R.string.upgrade_now));
                    break;
                }
                // replace swaps every "7" character, so with 3 trial days the text becomes "3"
                // wherever a 7 appeared, including any 7 inside other numbers.
                baseText = baseText.replace("7", String.valueOf(monthlyTrialDays));
                proTextView.setText(baseText);
                break;

            case "3 Months":
                baseText = getString(R.string.try_for_free);
                if (threeMonthTrialDays == 0) {
                    proTextView.setText(getString(R.string.upgrade_now));
                    break;
                }
                baseText = baseText.replace("7", String.valueOf(threeMonthTrialDays));
                proTextView.setText(baseText);
                break;

            case "Yearly":
                baseText = getString(R.string.try_for_free);
                if (yearlyTrialDays == 0) {
                    proTextView.setText(getString(R.string.upgrade_now));
                    break;
                }
                baseText = baseText.replace("7", String.valueOf(yearlyTrialDays));
                // The yearly price line shows only when a yearly trial exists; with 0 days the
                // switch breaks out before this line.
                proPriceView.setText(getString(R.string.pro_btn_yearly).replace("$", promoPeriodLabel));
                proPriceView.setVisibility(View.VISIBLE);
                proTextView.setText(baseText);
                break;

            // Promo changes the price title, not the button, except when there is no trial.
            // Example: 14 days gives start_free_trial_price with "{x}" replaced by "14"; 0 days
            // gives no_free_trial_price and the upgrade button text.
            case "Promo":
                String trialText;
                if (yearlyTrialDays == 0) {
                    proTextView.setText(getString(R.string.upgrade_now));
                    trialText = getString(R.string.no_free_trial_price);
                } else {
                    trialText = getString(R.string.start_free_trial_price);
                }
                trialText = trialText.replace("{x}", yearlyTrialDays + "")
                        .replace("{y}", promoPeriodLabel);
                proPriceTitle.setText(trialText);
                break;

            default:
                proTextView.setText(getString(R.string.try_for_free));
                break;
        }
    }

    /**
     * Like selectMonthly and selectYearly, it checks one radio, unchecks the other two and swaps
     * the card backgrounds. None of the three changes selectedPlanIndex or the button text.
     */
    public final void selectThreeMonths() {
        monthlyRadio.setChecked(false);
        threeMonthsRadio.setChecked(true);
        yearlyRadio.setChecked(false);
        monthlyLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
        threeMonthsLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card_selected));
        yearlyLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
    }

    public final void selectMonthly() {
        monthlyRadio.setChecked(true);
        threeMonthsRadio.setChecked(false);
        yearlyRadio.setChecked(false);
        monthlyLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card_selected));
        threeMonthsLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
        yearlyLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
    }

    public final void selectYearly() {
        monthlyRadio.setChecked(false);
        threeMonthsRadio.setChecked(false);
        yearlyRadio.setChecked(true);
        monthlyLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
        threeMonthsLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
        yearlyLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.card_selected));
    }

    /**
     * Created in onCreate and passed to every purchase launched from the promo dialog.
     */
    public ProCloseListener paymentManager;

    /**
     * Clears the flag first, so a back press while or after the dialog shows goes to the normal
     * back handling.
     */
    public final void showPromoDialog(boolean finishActivity) {
        showPromoOnBack = false;
        DialogHelper.getInstance();
        String price = promoPrice;
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                // Confirming always buys "pro_monthly", whichever plan card is selected.
                BillingManager.getInstance().launchPurchase(ProActivity.this, "pro_monthly", paymentManager);
            }
            @Override
            public void onCancel() {
                // Cancelling closes the screen only when the dialog came from the back press.
                if (finishActivity) {
                    finish();
                }
            }
        };
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.promo_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
            ((TextView) dialog.findViewById(R.id.txtPromoPrice))
                    .setText(getString(R.string.promo_price).replace("{x}", price));
            // The continue button and the dismiss listener are both given the same callback, while
            // the close button gets the dialog itself.
            dialog.findViewById(R.id.btnContinue).setOnClickListener(new NavClickListener(callback, 0));
            dialog.findViewById(R.id.btnClose).setOnClickListener(new ProPurchaseClickListener(dialog, 0));
            dialog.setOnDismissListener(new DismissDialogListener(callback));
            dialog.setCancelable(true);
            // Copies the window's current attributes and then forces both sizes to MATCH_PARENT,
            // so the dialog fills the screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press shows the promo, and cancelling it finishes the activity.
        if (showPromoOnBack) {
            showPromoDialog(true);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fromIntro = getIntent().getBooleanExtra("fromIntro", false);
        setContentView(R.layout.pro_1);
        // Binding comes right after setContentView, because the listeners and price loading below
        // reach these fields.
        bindViews();
        BillingManager.getInstance().loadPrices(this, new ProPriceListener(this));
        paymentManager = new ProCloseListener(this);
        proButtonLayout.setOnClickListener(new MultiClickListener(this, 2));
        showPromoOnBack = true;
        findViewById(R.id.close).setOnClickListener(new ProPlanClickListener(this, 0));
        findViewById(R.id.pay_monthly).setOnClickListener(new VoiceSettingsClickListener(this, 1));

    }
}
