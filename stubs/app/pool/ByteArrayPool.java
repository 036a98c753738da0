// Stand-in for a Glide internal: ArrayPool, the pool of byte buffers.
package app.pool;

public final class ByteArrayPool {
}
