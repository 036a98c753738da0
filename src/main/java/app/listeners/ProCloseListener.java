/*
 * Closes the pro purchase activity when billing reports success. On failure the message is ignored
 * and the activity stays open.
 */
package app.listeners;

import com.dralador.basegpt.activities.ProActivity;

import app.billing.ProFinishCallback;

public final class ProCloseListener implements ProFinishCallback {
    public final ProActivity activity;

    public ProCloseListener(ProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String message) {
        if (success) {
            this.activity.finish();
        }
    }
}
