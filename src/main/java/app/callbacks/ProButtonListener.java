package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dralador.basegpt.activities.ProActivity;

public final class ProButtonListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    public ProButtonListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Activity activity = this.activity;
        // The dialog is dismissed before ProActivity opens, so it is no longer showing over the
        // screen it belonged to.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, ProActivity.class));
    }
}
