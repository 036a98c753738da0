/*
 * Button handler on ReadMoreActivity that depends on isFromPro. When it is true, the activity just
 * finishes; otherwise ProActivity is opened on top and ReadMoreActivity stays in the back stack.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.dralador.talkgpt.activities.ProActivity;
import com.dralador.talkgpt.activities.ReadMoreActivity;

public final class ReadMoreClickListener implements View.OnClickListener {
    public final ReadMoreActivity activity;
    public final boolean isFromPro;

    public ReadMoreClickListener(ReadMoreActivity activity, boolean isFromPro) {
        this.activity = activity;
        this.isFromPro = isFromPro;
    }

    @Override
    public final void onClick(View view) {
        ReadMoreActivity readMoreActivity = this.activity;
        boolean isFromPro = this.isFromPro;
        if (isFromPro) {
            readMoreActivity.finish();
        } else {
            readMoreActivity.startActivity(new Intent(readMoreActivity, ProActivity.class));
        }
    }
}
