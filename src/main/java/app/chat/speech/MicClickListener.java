/*
 * Shared stateless mic-button listener that starts speech input on ChatScreen.instance, which must
 * be set before any click.
 */
package app.chat.speech;

import android.view.View;

public final class MicClickListener implements View.OnClickListener {
    public static final MicClickListener INSTANCE = new MicClickListener();
    
    @Override
    public final void onClick(View view) {
        ChatScreen.instance.startSpeech();
    }
}
