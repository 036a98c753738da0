/*
 * Shows a credit-information dialog when the view is tapped, with text that depends on whether the
 * user is pro. The message placeholders are filled from CreditManager's shared creditSettings, and
 * 0 is used when no settings are loaded. The Continue button runs the inline ActionCallback
 * through DismissAndConfirmListener, and Close is handled by VoiceSettingsClickListener. Any
 * exception while the dialog is being built is printed and swallowed, so the dialog is simply not
 * shown.
 */
package app.quatevik;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.CreditSettingsModel;
import com.dralador.talkgpt.R;

import app.callbacks.ActionCallback;
import app.callbacks.AppUtils;
import app.callbacks.CreditManager;
import app.callbacks.DialogHelper;
import app.callbacks.DismissAndConfirmListener;
import app.callbacks.VoiceSettingsClickListener;

public final class CreditInfoClickListener implements View.OnClickListener {
    public final ImageGeneratorActivity activity;

    public CreditInfoClickListener(ImageGeneratorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.getInstance();
        Context context = this.activity;
        // On confirm, a pro user gets CreditManager's buy dialog and anyone else is sent to
        // ProActivity. Cancel does nothing.
        ActionCallback callback = new ActionCallback() {
            @Override
            public final void onConfirm() {
                if (AppUtils.isPro(CreditInfoClickListener.this.activity)) {
                    CreditManager.getInstance().showBuyDialog();
                } else {
                    CreditInfoClickListener.this.activity.startActivity(new Intent(CreditInfoClickListener.this.activity, ProActivity.class));
                }
            }

            @Override
            public final void onCancel() {
            }
        };
        try {
            final Dialog dialog = new Dialog(context);
            // The window feature has to be requested before setContentView, because the platform
            // rejects feature requests once content is set.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.credit_info_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
            String text;
            if (AppUtils.isPro(context)) {
                CreditSettingsModel settings = CreditManager.getInstance().creditSettings;
                // For pro users only the monthly figure is shown: with creditsPerMonth 50, "{x}"
                // becomes "50".
                int perMonth = settings == null ? 0 : settings.creditsPerMonth;
                text = context.getString(R.string.credit_info_pro).replace("{x}", "" + perMonth);
                ((Button) dialog.findViewById(R.id.btnContinue)).setText(R.string.purchase_credits);
            } else {
                CreditSettingsModel settings = CreditManager.getInstance().creditSettings;
                int totalFree = settings == null ? 0 : settings.totalCreditsFree;
                CreditSettingsModel settings2 = CreditManager.getInstance().creditSettings;
                int perMonth = settings2 == null ? 0 : settings2.creditsPerMonth;
                // For free users "{x}" takes the total free credits and "{y}" the monthly credits.
                // Each lookup falls back to 0 on its own when creditSettings is null.
                text = context.getString(R.string.credit_info_free).replace("{x}", "" + totalFree).replace("{y}", "" + perMonth);
            }
            ((TextView) dialog.findViewById(R.id.txtPromoPrice)).setText(text);
            // The same callback serves both branches, and onConfirm checks pro status again when
            // the button is pressed.
            dialog.findViewById(R.id.btnContinue).setOnClickListener(new DismissAndConfirmListener(dialog, callback));
            dialog.findViewById(R.id.btnClose).setOnClickListener(new VoiceSettingsClickListener(dialog, 0));
            dialog.setCancelable(true);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Starts from a copy of the window's current attributes, so only width and height are
            // overridden.
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = -1;
            params.height = -1;
            dialog.getWindow().setAttributes(params);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
