/*
 * Runs on the main thread after ImageCallback receives a usable URL. Kind 0 shows a toast and
 * passes the URL and wait value to the activity's waitAndShowImage. The fields are typed Object,
 * so kind 0 needs an ImageGeneratorActivity and two Strings or the casts throw. Any other kind
 * does nothing.
 */
package app.quatevik;

import android.widget.Toast;

import com.dralador.basegpt.images.ImageGeneratorActivity;

public final class ResultRunnable implements Runnable {
    public final Object activity;
    public final int kind;
    public final Object url;
    public final Object extra;

    public ResultRunnable(Object target, Object imageUrl, Object waitSeconds, int taskKind) {
        kind = taskKind;
        activity = target;
        url = imageUrl;
        extra = waitSeconds;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ImageGeneratorActivity generator = (ImageGeneratorActivity) activity;
                String imageUrl = (String) url;
                String waitSeconds = (String) extra;
                Toast toast = Toast.makeText(generator, "Image generated", 0);
                toast.show();
                generator.waitAndShowImage(imageUrl, waitSeconds);
                return;
        }
    }
}
