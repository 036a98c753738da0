/*
 * Handles the reply to an image generation request: it parses the JSON into a PromptResponse,
 * copies the image URL and prompt onto the cached text response, and passes the URL and eta to the
 * listener.
 */
package app.prompt;

import android.content.Context;

import com.dralador.basegpt.model.PromptResponse;

import app.callbacks.AppUtils;
import app.callbacks.KeyValueListener;
import app.callbacks.PromptResponseListener;

import json.JsonParser;

public final class ImageCallback implements PromptResponseListener {
    public final KeyValueListener listener;
    public final Context context;

    public ImageCallback(KeyValueListener listener,Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onResponse(String responseJson,Exception exception) {
        if (exception != null) {
            exception.printStackTrace();
            // An error from the request and a parse failure both reach the listener as two nulls.
            listener.accept(null, null);
        } else {
            try {
                PromptResponse response = new JsonParser().fromJson(responseJson, PromptResponse.class);
                PromptCache cache = PromptCache.getInstance();
                String imageUrl = response.imageUrl;
                String imagePrompt = response.imagePrompt;
                PromptResponse lastResponse = cache.cachedResponse;
                // The URL is saved under lastImageGenerated only when a cached response exists to
                // attach it to; without one nothing is saved, but the listener is still called.
                if (lastResponse != null) {
                    lastResponse.imageUrl = imageUrl;
                    lastResponse.imagePrompt = imagePrompt;
                    AppUtils.saveString(context, "lastImageGenerated", imageUrl);
                }
                if (listener != null) {
                    listener.accept(response.imageUrl, response.eta);
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.accept(null, null);
            }
        }
    }
}
