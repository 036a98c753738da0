/*
 * Fades the overlay to fully transparent over 500 ms when it is visible. When the fade ends it
 * runs a WebViewRunnable built with this instance and 1. A null overlay, or one that is not
 * visible, is left as it is.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import app.chat.speech.WebViewRunnable;

public final class FadeOverlay {

    public ViewGroup overlay;

    public static FadeOverlay instance;

    public final void fadeOut() {
        if (overlay == null) {
            return;
        }

        if (overlay.getVisibility() == View.VISIBLE) {
            overlay.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .withEndAction(new WebViewRunnable(this, 1)
                    );
        }
    }
}
