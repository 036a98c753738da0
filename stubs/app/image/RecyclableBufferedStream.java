// Stand-in for a Glide internal: RecyclableBufferedInputStream, a buffered stream whose buffer is let go on release.
package app.image;

import java.io.IOException;
import java.io.InputStream;

import app.pool.ByteArrayPool;

/**
 * Glide's stream supports mark and reset, but this stub does not override them, so markSupported
 * stays false and markLimit has no effect.
 */
public final class RecyclableBufferedStream extends InputStream {
    public byte[] buffer = new byte[64 * 1024];
    public int markLimit;
    private final InputStream in;
    private int count;
    private int pos;

    /**
     * The pool argument is ignored here and the 64 KiB buffer is allocated directly, whereas Glide
     * takes the buffer from its array pool and hands it back on release.
     */
    public RecyclableBufferedStream(InputStream in, ByteArrayPool byteArrayPool) {
        this.in = in;
    }

    @Override
    public final synchronized int read() throws IOException {
        if (pos >= count && !fill()) {
            return -1;
        }
        return buffer[pos++] & 0xff;
    }

    @Override
    public final synchronized int read(byte[] target, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (pos >= count && !fill()) {
            return -1;
        }
        int read = Math.min(length, count - pos);
        System.arraycopy(buffer, pos, target, offset, read);
        pos += read;
        return read;
    }

    private boolean fill() throws IOException {
        pos = 0;
        count = Math.max(in.read(buffer, 0, buffer.length), 0);
        return count > 0;
    }

    /** Lets go of the buffer; the stream is not read after this. */
    public final synchronized void release() {
        buffer = new byte[0];
        count = 0;
        pos = 0;
    }

    @Override
    public final void close() throws IOException {
        release();
        in.close();
    }
}
