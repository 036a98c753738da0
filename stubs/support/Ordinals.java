// Stand-in for a shrunk-build helper: the comparison of an unboxed enum constant (numbered from 1).
package support;

public final class Ordinals {
    /** Whether the value is the constant numbered code; constants are numbered from 1. */
    public static boolean matches(Object value, int code) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).ordinal() + 1 == code;
        }
        return value instanceof Integer && (Integer) value == code;
    }
}
