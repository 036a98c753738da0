/*
 * Completion handler that advances chunked speech playback: it frees the shared player, then plays
 * the next chunk or, after the last one, asks the owner to reload the chat. The request is cast to
 * TtsRequestCallback without a check.
 */
package app.callbacks;

import android.media.MediaPlayer;

import app.chat.speech.TtsRequestCallback;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlaybackManager.PlaybackRequest request;

    public PlaybackCompletionListener(PlaybackManager.PlaybackRequest request) {
        this.request = request;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PlaybackManager.PlaybackRequest completedRequest = request;
        if (!mediaPlayer.isPlaying()) {
            PlaybackManager.player.release();
            PlaybackManager.player = null;
        }
        if (completedRequest != null) {
            TtsRequestCallback ttsRequest = (TtsRequestCallback) completedRequest;
            // chunks holds the remaining sources with the current one first. Removing index 0
            // makes the next one the head, so three chunks play in turn and the third one triggers
            // reloadChat.
            if (ttsRequest.chunks.size() > 1) {
                ttsRequest.chunks.remove(0);
                PlaybackManager.getInstance().play((String) ttsRequest.chunks.get(0), ttsRequest);
            } else {
                ttsRequest.owner.reloadChat();
            }
        }
    }
}
