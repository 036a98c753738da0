// Stand-in for a Glide internal: BitmapPool; like Glide's BitmapPoolAdapter it keeps nothing, so a bitmap put back is recycled.
package app.pool;

import android.graphics.Bitmap;

public final class BitmapPool {
    public final void put(Bitmap bitmap) {
        bitmap.recycle();
    }
}
