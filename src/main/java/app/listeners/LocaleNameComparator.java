/*
 * Orders locales by their language name as shown in the default locale, using plain case-sensitive
 * String comparison. A shared stateless INSTANCE is provided.
 */
package app.listeners;

import java.util.Comparator;
import java.util.Locale;

public final class LocaleNameComparator implements Comparator<Locale> {
    public static final LocaleNameComparator INSTANCE = new LocaleNameComparator();

    public LocaleNameComparator() {
    }

    @Override
    public int compare(Locale left, Locale right) {
        return left.getDisplayLanguage().compareTo(right.getDisplayLanguage());
    }
}
