package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.talkgpt.R;

/**
 * Lazily created singleton that builds the app's dialogs.
 */
public final class DialogHelper {
    public static DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * Both the OK button and any dismissal receive finishActivity and the callback. If an
     * exception is thrown while building or showing, it is logged and no dialog appears.
     */
    public final void showInfoDialog(final Activity activity, String title, final boolean finishActivity, final ActionCallback callback) {
        try {
            Dialog dialog = new Dialog(activity, R.style.BaseDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            dialog.findViewById(R.id.ok_button).setOnClickListener(new DismissAndFinishListener(dialog, finishActivity, activity, callback));
            dialog.setOnDismissListener(new FinishOnDismissListener(finishActivity, activity, callback));
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            // Full width, with height wrapping the content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Here the size is applied after show(), while the other two dialogs set it before
            // showing.
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showFullImageDialog(Activity activity, Bitmap bitmap, String title) {
        try {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.full_image_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
            ((ImageView) dialog.findViewById(R.id.imgFull)).setImageBitmap(bitmap);
            ((TextView) dialog.findViewById(R.id.txtTitle)).setText(title);
            dialog.findViewById(R.id.btnClose).setOnClickListener(new ImageStyleClickListener(dialog, 0));
            dialog.setCancelable(true);
            // Tapping outside closes the full image.
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showPromoDialog(Activity activity, String price) {
        try {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.promo_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
            TextView priceView = (TextView) dialog.findViewById(R.id.txtPromoPrice);
            // A null or empty price falls back to the get_unlimited string.
            if (price != null && !price.isEmpty()) {
                priceView.setText(price);
            } else {
                priceView.setText(R.string.get_unlimited);
            }
            dialog.findViewById(R.id.btnContinue).setOnClickListener(new ProButtonListener(dialog, activity));
            dialog.findViewById(R.id.btnClose).setOnClickListener(new SignInClickListener(dialog, 0));
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full screen: both dimensions are MATCH_PARENT.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
