/*
 * Shows the read-more screen with an upgrade button, a close button and two demo images whose
 * listeners can play a video in a frame over the content. The back key closes that video before it
 * leaves the screen.
 */
package com.dralador.talkgpt.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import app.callbacks.SignInClickListener;
import app.listeners.ReadMoreVideoClickListener;
import app.listeners.VideoPlaybackClickListener;
import app.ui.callbacks.ReadMoreClickListener;

import com.dralador.talkgpt.R;

import androidx.appcompat.app.AppCompatActivity;

public class ReadMoreActivity extends AppCompatActivity {

	public VideoView videoView;

	public FrameLayout videoFrame;

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Makes the frame visible first, since that is what onBackPressed checks. It then plays the
	 * path with a fresh MediaController and shows the controls at once.
	 */
	public final void playVideo(String url) {
		videoFrame.setVisibility(View.VISIBLE);

		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.setVideoPath(url);
		videoView.start();
		mediaController.show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the presence of the fromPro extra counts, not its value.
		boolean fromPro = getIntent().hasExtra("fromPro");

		setContentView(R.layout.read_more);

		View btnUpgradeNow = findViewById(R.id.btnUpgradeNow);

		videoView = findViewById(R.id.videoView);

		View closeButton = findViewById(R.id.close);

		View imageviewDemo1 = findViewById(R.id.imgDemo1);
		View imageviewDemo2 = findViewById(R.id.imgDemo2);

		videoFrame = findViewById(R.id.frmVideo);

		btnUpgradeNow.setOnClickListener(new ReadMoreClickListener(this, fromPro));

		closeButton.setOnClickListener(new SignInClickListener(this, 3));

		imageviewDemo1.setOnClickListener(new VideoPlaybackClickListener(this, 2));

		imageviewDemo2.setOnClickListener(new ReadMoreVideoClickListener(this, 2));
	}

	@Override
	public final void onBackPressed() {
		// While the video frame is open, back hides it and stops playback instead of leaving the
		// screen.
		if(videoFrame.getVisibility() == View.VISIBLE) {
			videoFrame.setVisibility(View.GONE);

			VideoView videoView = findViewById(R.id.videoView);

			videoView.stopPlayback();

		} else {
			finish();
			super.onBackPressed();
		}
	}
}
