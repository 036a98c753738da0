package app.prompt;

import android.content.Context;

import com.dralador.basegpt.model.PromptResponse;

import app.callbacks.AppUtils;
import app.callbacks.PromptResponseListener;

import json.JsonParser;

public final class PromptResponseCallback implements PromptResponseListener {
    public final PromptResponseListener delegate;
    public final Context context;

    public PromptResponseCallback(PromptResponseListener delegate,Context context) {
        this.delegate = delegate;
        this.context = context;
    }

    /**
     * On success the parsed response becomes the cache's last response and is saved as JSON under
     * "lastTextPrompt" before the delegate gets its text. A parse or save failure reaches the
     * delegate as an exception with null text.
     * The delegate is called once per response.
     */
    @Override
    public final void onResponse(String responseJson,Exception exception) {
        boolean delivered = false;
        try {
            if (exception != null) {
                exception.printStackTrace();
                delivered = true;
                delegate.onResponse(null,exception);
            } else {
                PromptResponse response = new JsonParser().fromJson(responseJson, PromptResponse.class);
                PromptCache cache = PromptCache.getInstance();
                cache.cachedResponse = response;
                AppUtils.saveString(context, "lastTextPrompt", new JsonParser().toJson(response));
                if (delegate != null) {
                    delivered = true;
                    delegate.onResponse(response.textResponse, exception);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure thrown by the delegate itself does not reach it a second time.
            if (!delivered)
                delegate.onResponse(null,e);
        }
    }
}
