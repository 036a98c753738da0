package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK of the install dialog: closes it and opens the companion image app, or its store page when
 * it is not installed.
 */
public final class InstallClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    public InstallClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (!AppUtils.openTextToImageApp(activity)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.imagecreator")));
        }
    }
}
