// Stand-in for a Material Components internal: the password-toggle end icon of a text field.
package inputs;

import android.widget.EditText;

public final class PasswordField {
    public EditText textView;

    /** Redraws the field once its text is shown or hidden. */
    public final void refresh() {
        if (textView != null) {
            textView.refreshDrawableState();
        }
    }
}
