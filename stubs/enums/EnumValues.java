// Stand-in for a shrunk-build helper: equality and hash of unboxed enum constants (numbered from 1).
package enums;

public final class EnumValues {
    public static boolean equal(int first, int second) {
        return first == second;
    }

    public static int hash(int value) {
        return value;
    }
}
