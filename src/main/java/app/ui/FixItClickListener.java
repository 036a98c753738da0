package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dralador.talkgpt.activities.AssistantActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * "Fix it" on the grace-period snackbar: closes it and opens the store's subscriptions page, where
 * the payment can be fixed.
 */
public final class FixItClickListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final AssistantActivity activity;

    public FixItClickListener(Snackbar snackbar, AssistantActivity activity) {
        this.snackbar = snackbar;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        snackbar.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    }
}
