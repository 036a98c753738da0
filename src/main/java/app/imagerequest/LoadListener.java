package app.imagerequest;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.imageengine.LoadException;

/**
 * A Glide request listener that is told only the loaded resource or the failure; Glide still puts
 * the resource into its target.
 */
public abstract class LoadListener<T> implements RequestListener<T> {
    public abstract void onLoaded(Object resource);

    public abstract void onFailed(LoadException exception);

    @Override
    public final boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        onLoaded(resource);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        onFailed(new LoadException(e));
        return false;
    }
}
