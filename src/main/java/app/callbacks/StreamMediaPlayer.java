/*
 * MediaPlayer subclass whose setDataSource override only forwards to the platform implementation.
 */
package app.callbacks;

import android.media.MediaPlayer;

import java.io.IOException;

public final class StreamMediaPlayer extends MediaPlayer {

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
    }
}
