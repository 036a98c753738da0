package app.callbacks;

import android.content.DialogInterface;

/**
 * Every dismissal, whether by button, back press or outside tap, is reported to the handler as a
 * cancel.
 */
public final class DismissDialogListener implements DialogInterface.OnDismissListener {
    public final ActionCallback handler;

    public DismissDialogListener(ActionCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        handler.onCancel();
    }
}
