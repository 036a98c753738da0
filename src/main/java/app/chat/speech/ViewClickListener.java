/*
 * Handles three clicks by kind. Kind 0 sends the typed prompt to the chat screen, and kind 1
 * closes the share activity. Any other kind toggles whether a password field shows or masks its
 * text.
 */
package app.chat.speech;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.dralador.basegpt.activities.ShareActivity;

import inputs.PasswordField;

public final class ViewClickListener
implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                PasswordField passwordField = (PasswordField)this.target;
                if (passwordField.textView == null) return;
                // The cursor position is captured before the transformation changes so that it can
                // be restored afterwards.
                int selectionEnd = passwordField.textView.getSelectionEnd();
                TextView textView = passwordField.textView;
                int hidden = textView != null && textView.getTransformationMethod() instanceof PasswordTransformationMethod ? 1 : 0;
                // Toggle between hidden and visible text, keeping the cursor in place.
                if (hidden != 0) {
                    passwordField.textView.setTransformationMethod(null);
                } else {
                    passwordField.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // getSelectionEnd returns a negative value when there is no cursor, and then
                // nothing is restored.
                if (selectionEnd >= 0) {
                    passwordField.textView.setSelection(selectionEnd);
                }
                passwordField.refresh();
                return;
            }
            ShareActivity shareActivity = (ShareActivity)this.target;
            int maxLength = ShareActivity.maxTextLengthSummarize;
            shareActivity.finish();
            return;
        }
        ChatUiController chatUiController = (ChatUiController)this.target;
        String text = chatUiController.inputText.getText().toString();
        // Empty input does nothing: no fields change and no prompt is sent.
        if (text.isEmpty()) return;
        chatUiController.inputText.setText((CharSequence)"");
        chatUiController.titleText.setText((CharSequence)text);
        chatUiController.contentView.setText((CharSequence)"");
        ChatScreen chatScreen = ChatScreen.instance;
        // Without a live chat screen, the fields are already cleared, but no prompt is sent and
        // the keyboard stays open.
        if (chatScreen == null) return;
        chatScreen.sendPrompt(text, true);
        chatUiController.hideKeyboard();
    }
}
