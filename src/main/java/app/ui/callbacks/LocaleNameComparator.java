/*
 * Orders Locale objects alphabetically by display language name, given in the default locale.
 * Because String.compareTo is used, the order is case-sensitive and by UTF-16 code unit; the
 * shared stateless INSTANCE serves every caller.
 */
package app.ui.callbacks;

import com.dralador.talkgpt.activities.LanguageActivity;

import java.util.Comparator;
import java.util.Locale;

public final class LocaleNameComparator implements Comparator {
    public static final LocaleNameComparator INSTANCE = new LocaleNameComparator();

    @Override
    public final int compare(Object left, Object right) {
        Locale locale = (Locale) left;
        Locale otherLocale = (Locale) right;
        int i = LanguageActivity.DEFAULT_VALUE;
        return locale.getDisplayLanguage().compareTo(otherLocale.getDisplayLanguage());
    }
}
