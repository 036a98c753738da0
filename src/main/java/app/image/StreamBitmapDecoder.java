/*
 * Decodes a Bitmap from an InputStream by handing the work to the Downsampler. decode wraps the
 * stream in a RecyclableBufferedStream unless it already is one, and borrows a
 * StreamExceptionHolder from a shared static pool. It then gives the downsampler a reader over an
 * ExceptionHolderStream together with a DecodeCallbacks. The callbacks turn an IOException stored
 * in the holder into a failed decode. The finally block clears the holder, returns it to the pool
 * and releases the buffered stream only when this method created it.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import app.pool.BitmapPool;
import app.pool.ByteArrayPool;
import app.util.ExceptionHolderStream;
import app.util.StreamExceptionHolder;
import options.Options;
import options.ResourceDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Objects;

public final class StreamBitmapDecoder implements ResourceDecoder {

    public final Downsampler downsampler;
    public final ByteArrayPool byteArrayPool;

    public StreamBitmapDecoder(Downsampler downsampler, ByteArrayPool byteArrayPool) {
        this.downsampler = downsampler;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public final boolean handles(Object source, Options options) {
        InputStream inputStream = (InputStream) source;
        // Every InputStream is accepted, but a null downsampler makes handles throw
        // NullPointerException.
        Objects.requireNonNull(downsampler);
        return true;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        InputStream inputStream = (InputStream) source;

        // needClose records ownership. A RecyclableBufferedStream passed in by the caller is left
        // for the caller to release, while one created here is released in the finally block.
        final boolean needClose;
        RecyclableBufferedStream recyclableBufferedStream;
        if (inputStream instanceof RecyclableBufferedStream) {
            needClose = false;
            recyclableBufferedStream = (RecyclableBufferedStream) inputStream;
        } else {
            needClose = true;
            recyclableBufferedStream = new RecyclableBufferedStream(inputStream, byteArrayPool);
        }

        // Reuse a pooled exception holder when one is available
        ArrayDeque<StreamExceptionHolder> pool = StreamExceptionHolder.pool;
        StreamExceptionHolder pooled;
        // The pool is a static deque shared by concurrent decodes, so each poll and offer locks on
        // it.
        synchronized (pool) {
            pooled = pool.poll();
        }
        StreamExceptionHolder exceptionHolder = pooled == null ? new StreamExceptionHolder() : pooled;
        exceptionHolder.stream = recyclableBufferedStream;
        ExceptionHolderStream exceptionHolderStream = new ExceptionHolderStream(exceptionHolder);
        DecodeCallbacks decodeCallbacks = new DecodeCallbacks(recyclableBufferedStream, exceptionHolder);
        try {
            return downsampler.decode(
                    new ImageReader.InputStreamImageReader(exceptionHolderStream, downsampler.bitmapPool, downsampler.byteArrayPool),
                    width,
                    height,
                    options,
                    decodeCallbacks);
        } finally {
            // Clearing both fields before the holder goes back to the pool keeps the next borrower
            // from seeing this decode's exception. It also stops the pool from holding on to this
            // stream.
            exceptionHolder.exception = null;
            exceptionHolder.stream = null;
            synchronized (pool) {
                pool.offer(exceptionHolder);
            }
            if (needClose) {
                recyclableBufferedStream.release();
            }
        }
    }

    public static final class DecodeCallbacks implements Downsampler.DownsampleCallbacks {

        public final RecyclableBufferedStream stream;
        public final StreamExceptionHolder exceptionHolder;

        public DecodeCallbacks(RecyclableBufferedStream recyclableBufferedStream, StreamExceptionHolder exceptionHolder) {
            this.stream = recyclableBufferedStream;
            this.exceptionHolder = exceptionHolder;
        }

        @Override
        public final void onBitmapReady(BitmapPool bitmapPool, Bitmap downsampled) {
            // When reading stored an IOException, the decode fails even though a bitmap came back.
            // That bitmap is first put back into the pool so its memory can be reused.
            IOException e = exceptionHolder.exception;
            if (e != null) {
                if (downsampled != null) {
                    bitmapPool.put(downsampled);
                }
                throw sneakyThrow(e);
            }
        }

        @Override
        public final void onDecodeFinished() {
            // The write is made under the stream's own lock, and the mark limit grows to the full
            // length of the current buffer.
            synchronized (stream) {
                stream.markLimit = stream.buffer.length;
            }
        }

        // Rethrows a checked exception from a method that does not declare it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Because T is erased, the cast does no check and the checked exception passes through
            // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(e),
            // so the compiler treats that path as ending.
            throw (T) thrown;
        }
    }
}
