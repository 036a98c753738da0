/*
 * Carries a ChatScreen and the list of translate_tts URLs built by TtsChunkListener as the
 * PlaybackManager request callback.
 */
package app.chat.speech;

import java.util.ArrayList;

import app.callbacks.PlaybackManager;

public final class TtsRequestCallback implements PlaybackManager.PlaybackRequest {
    public final ChatScreen owner;
    /**
     * Holds every chunk URL in order, including the first one, which TtsChunkListener has already
     * passed to play.
     */
    public final ArrayList chunks; // ArrayList<String>

    public TtsRequestCallback(ChatScreen owner, ArrayList chunks) {
        this.owner = owner;
        this.chunks = chunks;
    }
}
