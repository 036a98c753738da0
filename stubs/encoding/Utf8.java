// Stand-in for a FlatBuffers internal: Utf8, the shared default UTF-8 codec that each Table takes when it is made.
package encoding;

public final class Utf8 {
    public static Utf8 instance;
}
