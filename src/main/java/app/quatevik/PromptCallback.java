/*
 * Adapts AsyncTaskRunner's callback to a Callback. A result is forwarded as given, and an error
 * forwards the original prompt so the caller still receives text.
 */
package app.quatevik;

import app.callbacks.AsyncTaskRunner;
import app.callbacks.Callback;

public final class PromptCallback implements AsyncTaskRunner.VoiceTextCallback {
    public final Callback consumer;
    public final String prompt;

    public PromptCallback(Callback callback, String originalPrompt) {
        super();
        consumer = callback;
        prompt = originalPrompt;
    }

    @Override
    public final void onError() {
        // On error the unprocessed prompt stands in for a result, so generation still proceeds.
        consumer.onResult(prompt);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onResult(String text) {
        consumer.onResult(text);
    }
}
