/*
 * Click handler whose mode picks the action: 0 starts speech input on a ChatScreen, and any other
 * mode finishes a ShareActivity.
 */
package app.chat.speech;

import android.view.View;

import com.dralador.talkgpt.activities.ShareActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((ChatScreen)owner).startSpeech();
                break;
            default:
                final ShareActivity activity = (ShareActivity) owner;

                activity.finish();
            }
    }

    public FinishClickListener(final Object owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

}
