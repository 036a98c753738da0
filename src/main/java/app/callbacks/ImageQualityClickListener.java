/*
 * Shared click handler whose action code picks both the work and the type target is cast to. 0
 * dismisses a Dialog, 1 replays a click on a ChatScreen's expand button, 2 selects the monthly
 * plan on a ProActivity, and any other value sets an ImageGeneratorActivity's quality to high. A
 * target of the wrong type throws ClassCastException at click time.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import app.chat.speech.ChatScreen;
import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;

public final class ImageQualityClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ImageQualityClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ((Dialog) target).dismiss();
                break;
            case 1:
                ((ChatScreen) target).expandButton.performClick();
                break;
            case 2:
                ((ProActivity) target).selectMonthly();
                ((ProActivity) target).updateButtonText("Monthly");
                break;
            default: {
                // Exactly one of the three quality buttons ends up checked. The value "high" is
                // written both through AppUtils.saveString under the key "quality" and to the
                // activity's quality field.
                ImageGeneratorActivity activity = (ImageGeneratorActivity) target;
                activity.highQualityButton.setChecked(true);
                activity.defaultQualityButton.setChecked(false);
                activity.ultraQualityButton.setChecked(false);
                AppUtils.saveString(activity, "quality", "high");
                activity.quality = "high";
                break;
            }
        }
    }
}
