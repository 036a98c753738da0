// Stand-in for a Google datatransport internal: a class whose static fields the shrunk build reads to load it.
package constants;

public final class Constants {
    public static int value;
}
