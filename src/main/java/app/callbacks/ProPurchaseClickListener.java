/*
 * Action-coded click handler: the constructor's int picks the branch and the type target is cast
 * to. 0 dismisses a Dialog, 1 selects the yearly plan on the basegpt ProActivity, 2 selects the
 * three-month plan on the talkgpt ProActivity, and any other value empties a ClearTextField. A
 * mismatched target throws ClassCastException on click.
 */
package app.callbacks;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;

import inputs.ClearTextField;
import com.dralador.basegpt.activities.ProActivity;

public final class ProPurchaseClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ProPurchaseClickListener(Object target, int action) {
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
                ((ProActivity) target).selectYearly();
                ((ProActivity) target).updateButtonText("Yearly");
                break;
            case 2:
                ((com.dralador.talkgpt.activities.ProActivity) target).select3Months();
                ((com.dralador.talkgpt.activities.ProActivity) target).updateButtonText("3 Months");
                break;
            // Any other action clears the typed text and refreshes the field, but only when the
            // field exists.
            default: {
                ClearTextField field = (ClearTextField) target;
                if (field.editText != null) {
                    Editable text = field.editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // refresh runs whenever editText exists, even when getText returned null and
                    // nothing was cleared.
                    field.refresh();
                }
                break;
            }
        }
    }
}
