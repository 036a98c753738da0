/*
 * Shared stateless stop button listener that calls stopAll() on ChatScreen.instance, which must
 * already be set.
 */
package app.chat.speech;

import android.view.View;

public final class StopSpeakClickListener implements View.OnClickListener {
    public static final StopSpeakClickListener INSTANCE = new StopSpeakClickListener();
    
    @Override
    public final void onClick(View view) {
        ChatScreen.instance.stopAll();
    }
}
