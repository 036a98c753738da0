// Stand-in for a Glide internal: ResourceDrawableDecoder, which loads the drawable an android.resource URI names.
package app.drawable;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

import com.bumptech.glide.load.engine.Resource;
import options.Options;

/**
 * Resolves an android.resource URI's package context and resource id (numeric, or type then name),
 * then wraps the drawable in a resource whose recycling does nothing.
 */
public final class ResourceDrawableLoader {
    public final Context context;

    public ResourceDrawableLoader(Context context) {
        this.context = context;
    }

    /**
     * Loads android.resource://package/id or android.resource://package/type/name; null when the
     * package or resource is not found.
     */
    public final Resource<Drawable> decode(Uri uri, int width, int height, Options options) {
        String authority = uri.getAuthority();
        if (authority == null) {
            return null;
        }
        Context packageContext;
        try {
            packageContext = authority.equals(context.getPackageName()) ? context : context.createPackageContext(authority, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This stub gives null for a missing package, unlike Glide, which throws
            // IllegalArgumentException.
            return null;
        }
        List<String> segments = uri.getPathSegments();
        int id;
        if (segments.size() == 1) {
            try {
                id = Integer.parseInt(segments.get(0));
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (segments.size() == 2) {
            id = packageContext.getResources().getIdentifier(segments.get(1), segments.get(0), authority);
        } else {
            return null;
        }
        if (id == 0) {
            return null;
        }
        Drawable drawable = packageContext.getDrawable(id);
        return drawable == null ? null : new DrawableResource(drawable);
    }

    /** A drawable that belongs to the resources it came from, so recycling does nothing. */
    public static final class DrawableResource implements Resource<Drawable> {
        public final Drawable drawable;

        public DrawableResource(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public final Drawable get() {
            return drawable;
        }

        @Override
        public final int getSize() {
            return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
        }

        @Override
        public final void recycle() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public final Class<Drawable> getResourceClass() {
            return (Class<Drawable>) drawable.getClass();
        }
    }
}
