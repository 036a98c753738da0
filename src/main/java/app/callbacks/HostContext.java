package app.callbacks;

import android.app.Activity;
import android.view.View;

/**
 * Holds the one Activity the screens and listeners work in. context is the same Activity as
 * activity; findView and findViewById look views up in it.
 */
public final class HostContext {
    public Activity activity;
    public Activity context;

    public final View findView(int id) {
        return activity.findViewById(id);
    }

    public final View findViewById(int id) {
        return activity.findViewById(id);
    }
}
