package app.prompt;

import app.callbacks.Callback;
import app.callbacks.PromptResponseListener;

/**
 * Forwards the raw response text to the delegate's onResult. An error, or a failure
 * thrown by the delegate, sends an empty string instead.
 */
public final class ScriptResultCallback implements PromptResponseListener {
    public final Callback delegate;

    public ScriptResultCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResponse(String responseJson,Exception exception) {
        if (exception != null) {
            exception.printStackTrace();
            delegate.onResult("");
        } else {
            try {
                if (delegate != null) {
                    delegate.onResult(responseJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
                delegate.onResult("");
            }
        }
    }
}
