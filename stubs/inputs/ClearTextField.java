// Stand-in for a Material Components internal: the clear-text end icon of a text field.
package inputs;

import android.widget.EditText;

public final class ClearTextField {
    public EditText editText;

    /** Redraws the field once its text is cleared. */
    public final void refresh() {
        if (editText != null) {
            editText.refreshDrawableState();
        }
    }
}
