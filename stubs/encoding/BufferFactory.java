// Stand-in for a FlatBuffers internal: the shared factory of byte buffers.
package encoding;

public final class BufferFactory {
    public static BufferFactory instance;
}
