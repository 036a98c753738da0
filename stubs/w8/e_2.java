// Stand-in for a Firebase Common internal: FirebaseApp (obfuscated name e_2).
package w8;

public final class e_2 {
    /** The app's name; the default app is "[DEFAULT]". */
    public String b = "[DEFAULT]";

    /** Checks that the app is still usable, that is, that it has a name. */
    public final void a() {
        if (b == null) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
