/*
 * Responds to a plan button click on one of two pro screens, with kind choosing both the behavior
 * and the activity type. Kind 0 opens the promo dialog on the basegpt ProActivity. Any other kind
 * selects the yearly plan on the talkgpt ProActivity and relabels its button.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dralador.basegpt.activities.ProActivity;

public final class ProPlanClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ProPlanClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ProActivity proActivity = (ProActivity) this.activity;
                proActivity.showPromoDialog(true);
                break;
            // The activity must be the talkgpt ProActivity here, or the cast throws.
            default:
                com.dralador.talkgpt.activities.ProActivity talkActivity = (com.dralador.talkgpt.activities.ProActivity) this.activity;
                talkActivity.selectYearly();
                talkActivity.updateButtonText("Yearly");
                break;
        }
    }
}
