// Stand-in for a Glide internal: its Util's bitmap size.
package app.util;

import android.graphics.Bitmap;

public final class BitmapUtils {
    /** The bytes the bitmap holds; a recycled bitmap has none to tell. */
    public static int getBitmapByteSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap);
        }
        return bitmap.getAllocationByteCount();
    }
}
