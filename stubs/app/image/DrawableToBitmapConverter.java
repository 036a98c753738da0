// Stand-in for a Glide internal: DrawableToBitmapConverter, which draws a drawable into a bitmap.
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import app.pool.BitmapPool;

public final class DrawableToBitmapConverter {
    /**
     * A bitmap drawable gives its own bitmap. Any other drawable is drawn at its own size, or at
     * the target size when it has none; null when neither is known.
     */
    public static Resource convert(BitmapPool bitmapPool, Drawable drawable, int width, int height) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int bitmapWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int bitmapHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                return null;
            }
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
            drawable.draw(canvas);
        }
        return bitmap == null ? null : new BitmapResourceDecoder.BitmapResource(bitmap);
    }
}
