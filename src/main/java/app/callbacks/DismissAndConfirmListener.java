package app.callbacks;

import android.app.Dialog;
import android.view.View;

public final class DismissAndConfirmListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ActionCallback callback;

    public DismissAndConfirmListener(Dialog dialog, ActionCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Dismisses the dialog first, then reports onConfirm. The callback must be non-null here.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        callback.onConfirm();
    }
}
