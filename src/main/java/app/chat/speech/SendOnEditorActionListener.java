/*
 * Lets the keyboard's search action send the typed text: it hides the keyboard and clicks the send
 * button.
 */
package app.chat.speech;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.callbacks.HostContext;

import com.dralador.talkgpt.R;

public final class SendOnEditorActionListener implements TextView.OnEditorActionListener {

    public final ChatUiController owner;
    public final HostContext host;

    public SendOnEditorActionListener(ChatUiController owner, HostContext host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only IME_ACTION_SEARCH is handled and returns true to consume it; any other action
        // returns false and keeps its default behaviour.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            //hide keyboard
            owner.hideKeyboard();

            try {
                // The click reuses the send button's own listener, the ViewClickListener set in
                // ChatUiController.bind, so both paths send the same way; any failure is only
                // printed.
                host.findView(R.id.btnSendText).performClick();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
