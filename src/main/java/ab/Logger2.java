package ab;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The drawable lookup the gallery calls under this name: hands on to ContextCompat.
 */
public final class Logger2 {
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
