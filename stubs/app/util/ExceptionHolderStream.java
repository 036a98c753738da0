// Stand-in for a Glide internal: ExceptionCatchingInputStream, which keeps the IOException of its stream and ends the data there.
package app.util;

import java.io.IOException;
import java.io.InputStream;

public final class ExceptionHolderStream extends InputStream {
    public final StreamExceptionHolder holder;

    public ExceptionHolderStream(StreamExceptionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final int read() {
        try {
            return holder.stream.read();
        } catch (IOException e) {
            holder.exception = e;
            return -1;
        }
    }

    @Override
    public final int read(byte[] target, int offset, int length) {
        try {
            return holder.stream.read(target, offset, length);
        } catch (IOException e) {
            holder.exception = e;
            return -1;
        }
    }
}
