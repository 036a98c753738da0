// Stand-in for a Material Components internal: the clear-text end icon of a text field (package c8 in the shrunk build).
package c8;

import android.widget.EditText;

public final class SearchFieldHolder {
    public EditText searchField;

    /** Redraws the field once its text is cleared. */
    public final void reset() {
        if (searchField != null) {
            searchField.refreshDrawableState();
        }
    }
}
