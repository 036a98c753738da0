/*
 * Predicate over Locale objects built on Set.add returning false for a name already present. The
 * caller-supplied set therefore fills up as a side effect, and it decides what counts as a
 * duplicate.
 */
package app.ui.callbacks;

import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

public final class UniqueLanguageFilter implements Predicate {
    public final Set seen;

    public UniqueLanguageFilter(Set seen) {
        this.seen = seen;
    }

    // Passes only the first locale of each display language
    @Override
    public final boolean test(Object item) {
        Set seen = this.seen;
        Locale locale = (Locale) item;
        return seen.add(locale.getDisplayLanguage());
    }
}
