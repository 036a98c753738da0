// Stand-in for a Firestore internal: its hard assertion.
package common;

public final class Preconditions2 {
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
