/*
 * Dismiss listener that runs however the dialog closes and then either finishes the activity or
 * reports onConfirm. When finishOnDismiss is true the callback is never called, and a null
 * callback is skipped.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final boolean finishOnDismiss;
    public final Activity activity;
    public final ActionCallback callback;

    public FinishOnDismissListener(boolean finishOnDismiss, Activity activity, ActionCallback callback) {
        this.finishOnDismiss = finishOnDismiss;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (finishOnDismiss) {
            activity.finish();
        } else if (callback != null) {
            callback.onConfirm();
        }
    }
}
