/*
 * Receives the outcome of an image request as a URL and a wait value, and routes it to the main
 * thread. A URL that is non-null, non-empty and not "error" counts as a success: it increments the
 * stored "imageCount" and posts ResultRunnable. Anything else posts GenerationFailedRunnable.
 * Posting through a main-looper Handler keeps the UI work on the main thread whatever thread calls
 * accept.
 */
package app.quatevik;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dralador.basegpt.images.ImageGeneratorActivity;

import app.callbacks.AppUtils;
import app.callbacks.KeyValueListener;

/**
 * target is the ImageGeneratorActivity that is told of the generated image or of the failure.
 */
public final class ImageCallback implements KeyValueListener {
    public final Object target;

    public ImageCallback(Object activity) {
        target = activity;
    }

    @Override
    public final void accept(String imageUrl, String waitSeconds) {
        ImageGeneratorActivity activity = (ImageGeneratorActivity) target;
        if (imageUrl != null && !imageUrl.equals("") && !imageUrl.equals("error")) {
            SharedPreferences prefs = activity.getSharedPreferences("imageCount", 0);
            // The count is read from the "imageCount" preferences file and written back plus one,
            // so a stored 4 becomes 5.
            int count = prefs.getInt("imageCount", 0);
            AppUtils.saveInt(activity, "imageCount", count + 1);
            new Handler(Looper.getMainLooper()).post(new ResultRunnable(activity, imageUrl, waitSeconds, 0));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new GenerationFailedRunnable(activity, 0));
    }

}
