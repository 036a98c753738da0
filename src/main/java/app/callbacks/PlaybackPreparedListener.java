/*
 * Prepared handler in the playback chain: it starts the player, asks the request's owner to reload
 * the chat, and only then registers PlaybackCompletionListener for the same request, so the end of
 * this chunk moves on to the next one.
 */
package app.callbacks;

import android.media.MediaPlayer;

import app.chat.speech.TtsRequestCallback;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlaybackManager.PlaybackRequest request;

    public PlaybackPreparedListener(PlaybackManager.PlaybackRequest request) {
        this.request = request;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        PlaybackManager.PlaybackRequest playbackRequest = request;
        mediaPlayer.start();
        if (playbackRequest != null) {
            TtsRequestCallback ttsRequest = (TtsRequestCallback) playbackRequest;
            ttsRequest.owner.reloadChat();
        }
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(playbackRequest));
    }
}
