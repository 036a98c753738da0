// Stand-in for the translation web service behind app.callbacks.AsyncTaskRunner.
package translate;

import java.util.Locale;

public final class Translator {

    private Translator() {
    }

    // Same language (by its language part, "en-US" = "en"): the text as given. Otherwise the text,
    // marked with the target language.
    public static String translate(String text, String from, String to) {
        if (language(from).equals(language(to))) {
            return text;
        }
        return "[" + to + "] " + text;
    }

    private static String language(String code) {
        return code.split("[-_]")[0].toLowerCase(Locale.ROOT);
    }
}
