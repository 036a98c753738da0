// Stand-in for a Glide internal: Downsampler, which decodes a bitmap at the smallest sample size that fits the target.
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.Resource;
import app.pool.BitmapPool;
import app.pool.ByteArrayPool;
import options.Options;

public final class Downsampler {
    public final BitmapPool bitmapPool = new BitmapPool();
    public final ByteArrayPool byteArrayPool = new ByteArrayPool();

    /**
     * Decodes the image, halving it while both sides stay at least the target size (a side of 0
     * or less keeps the full size). Null when the data is no image.
     */
    public final Resource decode(ImageReader.InputStreamImageReader reader, int width, int height, Options options, DownsampleCallbacks callbacks) throws IOException {
        byte[] data = readAll(reader.stream);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        callbacks.onDecodeFinished();
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        callbacks.onBitmapReady(bitmapPool, bitmap);
        return bitmap == null ? null : new BitmapResourceDecoder.BitmapResource(bitmap);
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = stream.read(chunk, 0, chunk.length)) != -1) {
            output.write(chunk, 0, read);
        }
        return output.toByteArray();
    }

    public interface DownsampleCallbacks {
        void onBitmapReady(BitmapPool bitmapPool, Bitmap bitmap);

        void onDecodeFinished();
    }
}
