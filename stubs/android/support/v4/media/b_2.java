// Stand-in for a shrunk-build helper class (obfuscated name b_2): string building and enum names merged in by the shrinker.
package android.support.v4.media;

public final class b_2 {
    public static StringBuilder d(String text) {
        return new StringBuilder(text);
    }

    /** The name of a datatransport BackendResponse status, numbered from 1 (0 stands for none). */
    public static String e(int status) {
        switch (status) {
            case 1: return "OK";
            case 2: return "TRANSIENT_ERROR";
            case 3: return "FATAL_ERROR";
            case 4: return "INVALID_PAYLOAD";
            default: return "null";
        }
    }
}
