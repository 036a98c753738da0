package app.chat.speech;

import android.view.View;

import com.dralador.basegpt.activities.ProActivity;

/**
 * Kind 0 hides the ChatScreen translate panel, and any other kind selects the monthly plan on
 * ProActivity.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object r;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ChatScreen) this.r).hideTranslate();
                return;
            default:
                ProActivity proActivity = (ProActivity) this.r;
                int i = ProActivity.DEFAULT_VALUE;
                proActivity.selectMonthly();
                proActivity.updateButtonText("Monthly");
                return;
        }
    }

    public ActionClickListener(Object obj, int i) {
        this.kind = i;
        this.r = obj;
    }
}
