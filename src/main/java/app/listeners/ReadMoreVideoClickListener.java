/*
 * Plays a fixed video in one of two ReadMoreActivity classes, with kind choosing both the class to
 * cast to and the clip. Kind 1 targets the basegpt activity. Every other kind, including 0,
 * targets the talkgpt activity with a different clip.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dralador.basegpt.activities.ReadMoreActivity;

public final class ReadMoreVideoClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ReadMoreVideoClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                ReadMoreActivity activity = (ReadMoreActivity) this.activity;
                activity.playVideo("https://media.example/video/clip-a/1080p/mp4/file.mp4");
                break;
            default:
                com.dralador.talkgpt.activities.ReadMoreActivity talkActivity = (com.dralador.talkgpt.activities.ReadMoreActivity) this.activity;
                talkActivity.playVideo("https://media.example/video/clip-b/1080p/mp4/file.mp4");
                break;
        }
    }
}
