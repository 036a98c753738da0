package app.chat.speech;

import android.view.View;

/**
 * Hides the generate-image button while an image is being generated; showGenerateButton brings
 * it back.
 */
public final class HideGenerateButtonRunnable implements Runnable {
    public final ChatUiController ui;

    public HideGenerateButtonRunnable(ChatUiController ui) {
        this.ui = ui;
    }

    @Override
    public final void run() {
        if (ui.generateButton != null) {
            ui.generateButton.setVisibility(View.GONE);
        }
    }
}
