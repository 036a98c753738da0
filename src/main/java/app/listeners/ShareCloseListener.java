/*
 * Closes the ShareActivity when the attached view is clicked, with no other cleanup or
 * confirmation.
 */
package app.listeners;

import android.view.View;

import com.dralador.basegpt.activities.ShareActivity;

public final class ShareCloseListener implements View.OnClickListener {
    public final ShareActivity activity;

    public ShareCloseListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
