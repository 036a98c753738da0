package app.ui.callbacks;

import com.dralador.talkgpt.activities.LanguageActivity;

import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

public final class UniqueLanguageFilter implements Predicate {
    public final Set seen;

    public UniqueLanguageFilter(Set set) {
        this.seen = set;
    }

    // Passes only the first locale of each display language
    @Override
    public final boolean test(Object obj) {
        Set set = this.seen;
        Locale locale = (Locale) obj;
        int i = LanguageActivity.DEFAULT_VALUE;
        // The set is kept across calls, so using one filter for a second pass rejects every
        // language already seen.
        return set.add(locale.getDisplayLanguage());
    }
}
