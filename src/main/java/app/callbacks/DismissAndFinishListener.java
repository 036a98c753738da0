/*
 * Click handler that dismisses a dialog, then either finishes the activity or reports onCancel.
 * The finishActivity flag chooses the branch, so the callback is reached only when the flag is
 * false, and a null callback is skipped.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DismissAndFinishListener implements View.OnClickListener {
    public final Dialog dialog;
    public final boolean finishActivity;
    public final Activity activity;
    public final ActionCallback callback;

    public DismissAndFinishListener(Dialog dialog, boolean finishActivity, Activity activity, ActionCallback callback) {
        this.dialog = dialog;
        this.finishActivity = finishActivity;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes before the branch, so the dialog closes whichever path follows.
        dialog.dismiss();
        if (finishActivity) {
            activity.finish();
        } else if (callback != null) {
            callback.onCancel();
        }
    }
}
