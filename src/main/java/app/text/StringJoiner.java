package app.text;

/**
 * Starts a StringBuilder with two strings, e.g. a currency and a space before a price.
 */
public final class StringJoiner {
    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder prefixed(String prefix, String separator) {
        return concat(prefix, separator);
    }
}
