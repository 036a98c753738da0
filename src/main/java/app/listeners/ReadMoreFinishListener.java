/*
 * Handles a ReadMoreActivity button in one of two ways fixed at construction. It either closes the
 * screen, or opens ProActivity on top of it and leaves this screen in place.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dralador.basegpt.activities.ProActivity;
import com.dralador.basegpt.activities.ReadMoreActivity;

public final class ReadMoreFinishListener implements View.OnClickListener {
    public final ReadMoreActivity activity;
    public final boolean finishOnClick;

    public ReadMoreFinishListener(ReadMoreActivity activity, boolean finishOnClick) {
        this.activity = activity;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public void onClick(View v) {
        if (finishOnClick) {
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, ProActivity.class));
        }
    }
}
