package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dralador.basegpt.activities.ProActivity;

/**
 * kind 0 expects the basegpt ProActivity and opens the promo dialog. Any other value expects the
 * talkgpt one.
 */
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
                ProActivity activity = (ProActivity) this.activity;
                activity.showPromoDialog(true);
                break;
            default:
                com.dralador.talkgpt.activities.ProActivity activity1 = (com.dralador.talkgpt.activities.ProActivity) this.activity;
                // The plan is selected before the button label is refreshed.
                activity1.selectYearly();
                activity1.updateButtonText("Yearly");
                break;
        }
    }
}
