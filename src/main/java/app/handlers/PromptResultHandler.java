package app.handlers;

import com.dralador.basegpt.images.ImageGeneratorActivity;

import app.callbacks.AppUtils;
import app.callbacks.Callback;
import app.prompt.PromptRequester;
import app.quatevik.GenerateClickListener;
import app.quatevik.ImageCallback;

/**
 * Takes the image prompt in English and asks the backend for the image in the saved style and the
 * chosen quality; the reply reaches the image screen through ImageCallback.
 */
public final class PromptResultHandler implements Callback {
    public final GenerateClickListener listener;
    public final int kind;

    public PromptResultHandler(GenerateClickListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onResult(String text) {
        ImageGeneratorActivity activity = listener.activity;
        String style = AppUtils.getString(activity, "quateVik", "Original");
        PromptRequester.getInstance().generateImage(activity, activity.currentPrompt, text, style, activity.quality, new ImageCallback(activity));
    }
}
