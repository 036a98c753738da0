/*
 * Click handler that dismisses a dialog and then finishes the activity it was given, so one button
 * in that dialog closes both together.
 */
package app.voice;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final boolean finishOnClick;
    public final Activity activity;  // Store the activity reference

    public DismissClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        // The constructor always sets this to true, so every click finishes the activity.
        this.finishOnClick = true;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (finishOnClick) {
            activity.finish();  // Finish the activity if needed
        }
    }
}
