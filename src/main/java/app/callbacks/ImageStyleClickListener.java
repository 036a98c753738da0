package app.callbacks;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.chat.speech.ChatScreen;
import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.talkgpt.R;

/**
 * The action picks the branch, and the target must be of the type that branch casts to.
 */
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
                // The speaking flag here records whether the bottom panel is collapsed. True
                // collapses it to 35 dp with only the expand text shown. False restores
                // wrap-content height and the buttons.
                ChatScreen target = (ChatScreen) this.target;
                if (target.speaking) {
                    target.speaking = false;
                    target.expandButton.setImageResource(R.drawable.ic_baseline_expand_more_24);
                    target.bottomLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    target.bottomButtonsLayout.setVisibility(View.VISIBLE);
                    target.expandText.setVisibility(View.GONE);
                    // requestLayout is needed because the height was changed on the existing
                    // params object.
                    target.bottomLayout.requestLayout();
                } else {
                    target.speaking = true;
                    target.expandButton.setImageResource(R.drawable.ic_baseline_expand_less_24);
                    // Converts 35 dp to pixels for this screen, e.g. 70 px at density 2.0.
                    target.bottomLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, target.activity.getResources().getDisplayMetrics());
                    target.bottomButtonsLayout.setVisibility(View.GONE);
                    target.expandText.setVisibility(View.VISIBLE);
                    target.bottomLayout.requestLayout();
                }
                break;
            }
            case 2:
                ((ProActivity) target).selectYearly();
                ((ProActivity) target).updateButtonText("Yearly");
                break;
            // Makes default the only checked quality and saves "default" under the "quality" key.
            case 3: {
                ImageGeneratorActivity activity = (ImageGeneratorActivity) target;
                activity.defaultQualityButton.setChecked(true);
                activity.highQualityButton.setChecked(false);
                activity.ultraQualityButton.setChecked(false);
                AppUtils.saveString(activity, "quality", "default");
                activity.quality = "default";
                break;
            }
            // Any other action closes the Pro screen.
            default: {
                com.dralador.talkgpt.activities.ProActivity target = (com.dralador.talkgpt.activities.ProActivity) this.target;
                target.finish();
                break;
            }
        }
    }
}
