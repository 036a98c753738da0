/*
 * Handles a video control click on one of two ReadMoreActivity classes chosen by kind. Kind 1
 * hides the basegpt activity's video container and stops playback. Every other kind plays a fixed
 * clip in the talkgpt activity instead.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dralador.basegpt.activities.ReadMoreActivity;

public final class VideoPlaybackClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public VideoPlaybackClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                ReadMoreActivity activity = (ReadMoreActivity) this.activity;
                activity.videoContainer.setVisibility(View.GONE);
                // stopPlayback releases the current media, so playing again needs the video to be
                // set again.
                activity.videoView.stopPlayback();
                break;
            default:
                com.dralador.talkgpt.activities.ReadMoreActivity talkActivity = (com.dralador.talkgpt.activities.ReadMoreActivity) this.activity;
                talkActivity.playVideo("https://media.example/video/clip-a/1080p/mp4/file.mp4");
                break;
        }
    }
}
