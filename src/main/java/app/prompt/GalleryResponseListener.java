package app.prompt;

import app.callbacks.PromptResponseListener;
import app.quatevik.ErrorReporter;

/**
 * Hands a gallery page reply, or its error, to the gallery's ErrorReporter.
 */
public final class GalleryResponseListener implements PromptResponseListener {
    public final ErrorReporter reporter;

    public GalleryResponseListener(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onResponse(String response, Exception exception) {
        reporter.onResponse(response, exception);
    }
}
