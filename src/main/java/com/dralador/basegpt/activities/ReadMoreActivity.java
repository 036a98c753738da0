/*
 * Shows a read-more screen whose demo images can open a video in a player on the same page.
 * onCreate binds videoView and videoContainer, which playVideo and onBackPressed both use, and
 * wires each button to a listener built around this activity. Back first closes an open video and
 * leaves the screen only when no video is showing.
 */
package com.dralador.basegpt.activities;

import app.listeners.ActionClickListener;
import app.listeners.ReadMoreFinishListener;
import app.listeners.ReadMoreVideoClickListener;
import app.listeners.VideoPlaybackClickListener;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralador.talkgpt.R;

public class ReadMoreActivity extends AppCompatActivity {
    public FrameLayout videoContainer;
    public VideoView videoView;

    /**
     * Shows the container, attaches a new MediaController each call, then sets the path and starts
     * playback. It needs onCreate to have bound both fields.
     */
    public final void playVideo(String url) {
        videoContainer.setVisibility(View.VISIBLE);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(url);
        videoView.start();
        mediaController.show();
    }

    @Override
    public void onBackPressed() {
        // While the video is visible, back hides it and stops playback instead of leaving.
        if (videoContainer.getVisibility() == View.VISIBLE) {
            videoContainer.setVisibility(View.GONE);
            ((VideoView) findViewById(R.id.videoView)).stopPlayback();
        } else {
            finish();
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of the extra counts, not its value, and it is passed to the upgrade
        // button's listener.
        boolean fromPro = getIntent().hasExtra("fromPro");
        setContentView(R.layout.read_more);
        final Button btnUpgradeNow = findViewById(R.id.btnUpgradeNow);
        videoView = findViewById(R.id.videoView);
        final ImageView btnClose = findViewById(R.id.close);
        final ImageView demoImage1 = findViewById(R.id.imgDemo1);
        final ImageView demoImage2 = findViewById(R.id.imgDemo2);
        // Assigned before the listeners are wired, so a tap can call playVideo at once.
        videoContainer = findViewById(R.id.frmVideo);
        btnUpgradeNow.setOnClickListener(new ReadMoreFinishListener(this,fromPro));
        btnClose.setOnClickListener(new VideoPlaybackClickListener(this,1));
        demoImage1.setOnClickListener(new ReadMoreVideoClickListener(this,1));
        demoImage2.setOnClickListener(new ActionClickListener(this, 0));
    }
}
