package app.prompt;

import app.callbacks.PromptResponseListener;
import app.quatevik.CommunityPageListener;

/**
 * Hands a gallery page reply, or its error, to the gallery's CommunityPageListener.
 */
public final class GalleryResponseListener implements PromptResponseListener {
    public final CommunityPageListener pageListener;

    public GalleryResponseListener(CommunityPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public final void onResponse(String response, Exception exception) {
        pageListener.onResponse(response, exception);
    }
}
