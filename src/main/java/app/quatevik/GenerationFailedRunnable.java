/*
 * Runs on the main thread after ImageCallback reports a failed generation. Kind 0 shows an error
 * toast, reverses the visibility changes made in GenerateClickListener, and clears generating so
 * new taps are accepted again.
 */
package app.quatevik;

import android.widget.Toast;

import com.dralador.basegpt.images.ImageGeneratorActivity;

/**
 * kind selects both the action and the payload's type. 0 expects an ImageGeneratorActivity; any
 * other value does nothing.
 */
public final class GenerationFailedRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public GenerationFailedRunnable(Object target, int taskKind) {
        kind = taskKind;
        payload = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The cast throws if a kind 0 task was built with anything other than an
                // ImageGeneratorActivity.
                ImageGeneratorActivity activity = (ImageGeneratorActivity) payload;
                Toast toast = Toast.makeText(activity, "Error generating image", 1);
                toast.show();
                activity.generateButton.setVisibility(0);
                activity.progressText.setVisibility(8);
                activity.generating = false;
                return;
        }
    }
}
