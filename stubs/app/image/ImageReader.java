// Stand-in for a Glide internal: ImageReader, the source a Downsampler reads an image from.
package app.image;

import java.io.InputStream;

import app.pool.BitmapPool;
import app.pool.ByteArrayPool;
import app.util.ExceptionHolderStream;

public final class ImageReader {

    public static final class InputStreamImageReader {
        final InputStream stream;
        final BitmapPool bitmapPool;
        final ByteArrayPool byteArrayPool;

        public InputStreamImageReader(ExceptionHolderStream stream, BitmapPool bitmapPool, ByteArrayPool byteArrayPool) {
            this.stream = stream;
            this.bitmapPool = bitmapPool;
            this.byteArrayPool = byteArrayPool;
        }
    }
}
