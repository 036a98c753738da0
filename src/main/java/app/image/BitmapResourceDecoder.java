/*
 * Wraps a Bitmap that is already decoded in a Resource, with no decoding work, and ignores width,
 * height and options. handles casts the source to Bitmap and then accepts it, so a source of
 * another type throws ClassCastException instead of returning false. The nested resource hands
 * back the same bitmap and reports its byte size through BitmapUtils.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import app.util.BitmapUtils;
import options.Options;
import options.ResourceDecoder;

public final class BitmapResourceDecoder implements ResourceDecoder {

    @Override
    public final boolean handles(Object source, Options options) {
        Bitmap bitmap = (Bitmap) source;
        return true;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) {
        Bitmap bitmap = (Bitmap) source;
        return new BitmapResource(bitmap);
    }

    public static final class BitmapResource implements Resource {

        public final Bitmap bitmap;

        public BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public final Object get() {
            return bitmap;
        }

        @Override
        public final int getSize() {
            return BitmapUtils.getBitmapByteSize(bitmap);
        }

        /**
         * Recycling leaves the bitmap untouched and does not return it to any pool.
         */
        @Override
        public final void recycle() {
        }

        @Override
        public final Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }
    }
}
