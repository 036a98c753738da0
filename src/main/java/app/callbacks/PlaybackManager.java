/*
 * Lazily created singleton that owns one static StreamMediaPlayer at a time. Each play call stops
 * and releases the current player, prepares a new one asynchronously for the URL, and hands the
 * request to PlaybackPreparedListener, which starts playback and chains completion.
 */
package app.callbacks;

public final class PlaybackManager {

    public static PlaybackManager instance = null;
    public static StreamMediaPlayer player;

    public static PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public void play(String url, PlaybackRequest request) {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        try {
            player = new StreamMediaPlayer();
            player.setDataSource(url);
            player.prepareAsync();
            player.setOnPreparedListener(new PlaybackPreparedListener(request));
        } catch (Exception ex) {
            ex.printStackTrace();
            // A chunk that cannot be played is finished at once: the next one plays, or the chat reloads.
            new PlaybackCompletionListener(request).onCompletion(player);
        }
    }

    /**
     * Marker type with no methods. The playback listeners cast it to TtsRequestCallback.
     */
    public interface PlaybackRequest {
    }
}
