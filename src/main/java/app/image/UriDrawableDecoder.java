/*
 * Turns android.resource URIs into a bitmap resource. handles accepts only that scheme, and decode
 * loads a Drawable through ResourceDrawableLoader at the requested size. It then converts the
 * Drawable to a bitmap with DrawableToBitmapConverter, drawing on the shared BitmapPool.
 */
package app.image;

import android.content.ContentResolver;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.engine.Resource;

import app.drawable.ResourceDrawableLoader;
import app.pool.BitmapPool;
import options.Options;
import options.ResourceDecoder;

public final class UriDrawableDecoder implements ResourceDecoder {

    public final ResourceDrawableLoader drawableLoader;
    public final BitmapPool bitmapPool;

    public UriDrawableDecoder(ResourceDrawableLoader drawableLoader, BitmapPool bitmapPool) {
        this.drawableLoader = drawableLoader;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final boolean handles(Object source, Options options) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(((Uri) source).getScheme());
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) {
        Uri uri = (Uri) source;

        Resource<Drawable> drawableResource = drawableLoader.decode(uri, width, height, options);
        // A null from the loader is passed on as null, so no conversion is tried.
        if (drawableResource == null) return null;

        Drawable drawable = drawableResource.get();

        return DrawableToBitmapConverter.convert(bitmapPool, drawable, width, height);
    }
}
