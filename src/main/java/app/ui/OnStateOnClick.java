/*
 * Puts a SearchPanel into its active state when the root view is tapped. The input is filled with
 * ChatScreen.instance.lastSpeech, layoutActive replaces layoutIdle, and the root gets the black
 * button background.
 */
package app.ui;

import android.view.View;

import app.callbacks.HostContext;
import app.chat.speech.ChatScreen;
import app.compat.AppResources;
import com.dralador.talkgpt.R;

public final class OnStateOnClick implements View.OnClickListener {

    public final SearchPanel panel;
    public final HostContext host;

    public OnStateOnClick(SearchPanel panel, HostContext host) {
        this.panel = panel;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Every tap overwrites the text already typed. ChatScreen.instance must already be set, or
        // this throws NullPointerException.
        panel.inputText.setText(ChatScreen.instance.lastSpeech);

        panel.layoutIdle.setVisibility(View.GONE);
        panel.layoutActive.setVisibility(View.VISIBLE);
        panel.rootView.setBackground(AppResources.DrawableHelper.getDrawable(
                host.activity, R.drawable.button_background_black
        ));
    }
}
