/*
 * Action-coded click handler: the int given at construction selects the branch and the cast
 * applied to target. 0 dismisses a Dialog, 1 toggles a ChatScreen's bottom panel, 2 selects the
 * yearly plan on a ProActivity, 3 sets an ImageGeneratorActivity's quality to default, and any
 * other value finishes the talkgpt ProActivity. The target must match the branch's type or the
 * cast throws.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.chat.speech.ChatScreen;
import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.talkgpt.R;

public final class ImageStyleClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ImageStyleClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ((Dialog) target).dismiss();
                break;
            case 1: {
                // The panelCollapsed flag here records whether the bottom panel is collapsed. True
                // collapses it to 35 dp with only the expand text shown. False restores
                // wrap-content height and the buttons.
                ChatScreen chatScreen = (ChatScreen) this.target;
                if (chatScreen.panelCollapsed) {
                    chatScreen.panelCollapsed = false;
                    chatScreen.expandButton.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    chatScreen.bottomLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    chatScreen.bottomButtonsLayout.setVisibility(View.VISIBLE);
                    chatScreen.expandText.setVisibility(View.GONE);
                    // Editing the existing LayoutParams object in place does not start a layout
                    // pass by itself, so requestLayout is needed for the new height to take
                    // effect.
                    chatScreen.bottomLayout.requestLayout();
                } else {
                    chatScreen.panelCollapsed = true;
                    chatScreen.expandButton.setImageResource(R.drawable.ic_baseline_expand_less_24);
                    // The 35 dp are converted to pixels with the activity's display metrics. For
                    // example, density 2.0 gives 70 px, and the int cast truncates any fraction.
                    chatScreen.bottomLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, chatScreen.activity.getResources().getDisplayMetrics());
                    chatScreen.bottomButtonsLayout.setVisibility(View.GONE);
                    chatScreen.expandText.setVisibility(View.VISIBLE);
                    chatScreen.bottomLayout.requestLayout();
                }
                break;
            }
            case 2:
                ((ProActivity) target).selectYearly();
                ((ProActivity) target).updateButtonText("Yearly");
                break;
            case 3: {
                // Mirrors the high-quality branch of ImageQualityClickListener. Only the default
                // button stays checked, and "default" is saved under "quality" and kept in the
                // activity field.
                ImageGeneratorActivity activity = (ImageGeneratorActivity) target;
                activity.defaultQualityButton.setChecked(true);
                activity.highQualityButton.setChecked(false);
                activity.ultraQualityButton.setChecked(false);
                AppUtils.saveString(activity, "quality", "default");
                activity.quality = "default";
                break;
            }
            default: {
                // Fully qualified because this ProActivity is a different class from the imported
                // basegpt one used in case 2.
                com.dralador.talkgpt.activities.ProActivity proActivity = (com.dralador.talkgpt.activities.ProActivity) this.target;
                proActivity.finish();
                break;
            }
        }
    }
}
