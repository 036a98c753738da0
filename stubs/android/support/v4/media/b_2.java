// Stand-in for a shrunk-build helper class (obfuscated name b_2): string building merged in by the shrinker.
package android.support.v4.media;

public final class b_2 {
    public static StringBuilder d(String text) {
        return new StringBuilder(text);
    }
}
