/*
 * Click handler whose kind picks the action: kind 0 hides the translate bar of a ChatScreen
 * target, and any other kind treats target as a ProActivity, selects its monthly plan and sets the
 * button text to "Monthly".
 */
package app.chat.speech;

import android.view.View;

import com.dralador.basegpt.activities.ProActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ChatScreen) this.target).hideTranslate();
                return;
            default:
                ProActivity proActivity = (ProActivity) this.target;
                proActivity.selectMonthly();
                proActivity.updateButtonText("Monthly");
                return;
        }
    }

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
