/*
 * Shows the Pro purchase screen with three plans: monthly, three months and yearly, each a card
 * with a radio button and price fields. onCreate picks one of two layouts, wires click listeners
 * to the cards, radios, purchase button, read-more link and close button, and connects a Google
 * Play BillingClient stored on the BillingManager singleton. The select methods keep exactly one
 * plan checked and highlighted. updateButtonText labels the purchase button from the amount
 * fields, which are public and are not set in this class.
 */
package com.dralador.talkgpt.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.billing.BillingManager;
import app.billing.BillingSetupListener;
import app.billing.PurchasesUpdatedHandler;
import app.callbacks.ImageStyleClickListener;
import app.callbacks.MultiClickListener;
import app.callbacks.NavClickListener;
import app.callbacks.ProPurchaseClickListener;
import app.callbacks.VoiceSettingsClickListener;
import app.chat.speech.MenuClickListener;
import app.chat.speech.ProClickListener;
import app.ui.callbacks.ProActivityHolder;
import app.ui.callbacks.ProPlanClickListener;
import app.ui.callbacks.ProPurchaseCallback;

import com.android.billingclient.api.BillingClient;
import com.dralador.talkgpt.R;

import androidx.appcompat.app.AppCompatActivity;

public class ProActivity extends AppCompatActivity {

	public RadioButton radioMonthly;

	public RadioButton radio3Months;

	public RadioButton radioYearly;

	public RelativeLayout layoutMonthly;

	public RelativeLayout layout3Months;

	public RelativeLayout layoutYearly;

	public TextView priceMonthly;

	public TextView price3Months;

	public TextView priceYearly;

	public TextView txtTitle;

	public TextView txtReadMore;

	public ImageView closeButton;

	public TextView priceYearlyMonthly;

	public TextView price3MonthsMonthly;

	public Button buttonPro;

	/**
	 * Amounts read by updateButtonText. Zero means that plan shows the plain upgrade label instead
	 * of the trial text.
	 */
	public int monthlyAmount;

	public int yearlyAmount;

	public int threeMonthsAmount;

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Converts cents to a per-month amount rounded to two decimals and prefixes the currency code.
	 * Because the rounded double is printed with %s, trailing zeros are dropped: 2999 cents over 3
	 * months gives 29.99 / 3 = 9.9967, which rounds to 10.0, so the result is "USD 10.0".
	 */
	public static String formatPrice(ProActivity activity, int priceCents, int numberOfMonths, String currencyCode) {
		double priceInDollars = (double) priceCents / 100;
		double dailyPriceInDollars = priceInDollars / numberOfMonths;
		double roundedDaily = (Math.round(dailyPriceInDollars * 100.0) / 100.0);
		return String.format("%s %s", currencyCode, roundedDaily);
	}

	/**
	 * Accepts the plan keys "Monthly", "3 Months" or "Yearly"; any other key leaves the
	 * try-for-free text unchanged. For a known plan with a zero amount, the button shows the
	 * upgrade text and the method returns early. Otherwise every "7" in the try-for-free text
	 * becomes the amount, so with yearlyAmount 3 each 7 turns into 3.
	 */
	public final void updateButtonText(String radioButtonId) {
		String buttonText = getString(R.string.try_for_free);

		switch (radioButtonId) {
			case "Monthly":
				if(monthlyAmount == 0) {
					buttonPro.setText(getString(R.string.upgrade_now));
					return;
				} else {
					buttonText = buttonText.replace("7", "" + monthlyAmount);
				}
				break;
			case "3 Months":
				if(threeMonthsAmount == 0) {
					buttonPro.setText(getString(R.string.upgrade_now));
					return;
				} else {
					buttonText = buttonText.replace("7", "" + threeMonthsAmount);
				}
				break;
			case "Yearly":
				if(yearlyAmount == 0) {
					buttonPro.setText(getString(R.string.upgrade_now));
					return;
				} else {
					buttonText = buttonText.replace("7", "" + yearlyAmount);
				}
				break;
		}

		buttonPro.setText(buttonText);
	}

	/**
	 * Checks the monthly plan, unchecks the others and gives only its card the selected
	 * background. select3Months and selectYearly mirror this, so all three must change together if
	 * a plan is added.
	 */
	public final void selectMonthly() {
		radioMonthly.setChecked(true);
		radio3Months.setChecked(false);
		radioYearly.setChecked(false);

		layoutMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.card_selected));
		layout3Months.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
		layoutYearly.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
	}

	public final void select3Months() {
		radioMonthly.setChecked(false);
		radio3Months.setChecked(true);
		radioYearly.setChecked(false);

		layoutMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
		layout3Months.setBackground(ContextCompat.getDrawable(this, R.drawable.card_selected));
		layoutYearly.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
	}

	public final void selectYearly() {
		radioMonthly.setChecked(false);
		radio3Months.setChecked(false);
		radioYearly.setChecked(true);

		layoutMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
		layout3Months.setBackground(ContextCompat.getDrawable(this, R.drawable.card));
		layoutYearly.setBackground(ContextCompat.getDrawable(this, R.drawable.card_selected));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// openProAA chooses the alternative layout. Both layouts must contain every view ID looked
		// up below, since each one is used without a null check.
		Boolean aaInApp = getIntent().getBooleanExtra("openProAA", false);

		if(aaInApp) {
			setContentView(R.layout.pro_layout_aa);
		} else {
			setContentView(R.layout.activity_pro);
		}

		txtTitle = findViewById(R.id.txtProTitle);

		radioMonthly = findViewById(R.id.rdoProMonthly);
		radio3Months = findViewById(R.id.rdoPro3Months);
		radioYearly = findViewById(R.id.rdoProYearly);

		layoutMonthly = findViewById(R.id.rltMonthly);
		layout3Months = findViewById(R.id.rlt3Months);
		layoutYearly = findViewById(R.id.rltYearly);

		priceMonthly = findViewById(R.id.txtPriceMonthly);
		price3Months = findViewById(R.id.txtPrice3Months);
		priceYearly = findViewById(R.id.txtPriceYearly);

		buttonPro = findViewById(R.id.btnPro);

		txtReadMore = findViewById(R.id.txtProReadMore);

		closeButton = findViewById(R.id.close);

		price3MonthsMonthly = findViewById(R.id.txtPrice3MonthsMonthly);
		priceYearlyMonthly = findViewById(R.id.txtPriceYearlyMonthly);

		boolean fromShare = getIntent().getBooleanExtra("fromShare", false);

		// When opened from a share, the title uses the share-specific text.
		if(fromShare) {
			txtTitle.setText(getString(R.string.pro_title_from_share));
		}

		layoutMonthly.setOnClickListener(new NavClickListener(this, 4));

		layout3Months.setOnClickListener(new ProPurchaseClickListener(this, 2));

		// Fully qualified because the imported ProPlanClickListener, used on the purchase button,
		// is a different class.
		layoutYearly.setOnClickListener(new app.listeners.ProPlanClickListener(this, 1));;

		radioMonthly.setOnClickListener(new VoiceSettingsClickListener(this, 4));

		radio3Months.setOnClickListener(new MultiClickListener(this, 4));

		radioYearly.setOnClickListener(new MenuClickListener(this, 2));

		BillingManager aaBillingHelper = BillingManager.getInstance();
		ProPurchaseCallback purchaseCallback = new ProPurchaseCallback(this);
		PurchasesUpdatedHandler purchasesUpdatedHandler = new PurchasesUpdatedHandler(aaBillingHelper);

		// BillingSetupListener gets this activity wrapped in a ProActivityHolder. The new client
		// below is stored on the singleton before startConnection, so each new Pro screen replaces
		// the earlier client; purchase updates go to PurchasesUpdatedHandler.
		ProActivityHolder activityHolder = new ProActivityHolder(this);

		// create the billing client and connect it
		(aaBillingHelper.billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedHandler).enablePendingPurchases().build())
				.startConnection(new BillingSetupListener(aaBillingHelper, activityHolder));

		buttonPro.setOnClickListener(new ProPlanClickListener(this, purchaseCallback));

		txtReadMore.setOnClickListener(new ProClickListener(this, 3));

		closeButton.setOnClickListener(new ImageStyleClickListener(this, 4));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

}
