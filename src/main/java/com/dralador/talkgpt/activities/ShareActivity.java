/*
 * Turns a shared web link or a search phrase into a summary through a page load, for Pro users
 * only; others are sent to ProActivity. A plain-text share starting with "http" is loaded into a
 * WebView with JavaScript enabled and a JsBridge named "Android". A textToSearch extra loads a
 * Google search page instead, and any other launch goes to AssistantActivity. Once the readability
 * script is injected, it can report parsed text through JsBridge, which hands it to whichever
 * ArticleListener loadSummaryUrl last set.
 */
package com.dralador.talkgpt.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.chat.speech.FinishClickListener;
import app.chat.speech.ShareClickListener;
import app.listeners.RunnableDispatcher;
import app.ui.callbacks.SummaryTaskRunner;

import com.bumptech.glide.Glide;
import com.dralador.talkgpt.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;

public class ShareActivity extends Activity {

	public WebView webView;
	public TextView loaderText;

	/**
	 * Receives parsed article text from JsBridge. It stays null until loadSummaryUrl sets it, and
	 * bridge calls before then are dropped.
	 */
	public ArticleListener articleListener = null;

	public String[] pendingUrls;

	public boolean pageLoaded = false;

	public boolean searchStarted = false;

	public int retryCount = 0;

	public interface ArticleListener {
		void onUrlReady(String url);
	}

	/**
	 * Static text length limits, overwritten from preferences on each onCreate that passes the Pro
	 * check; both default to 2000.
	 */
	public static int maxSummarizeLength = 2000;
	public static int maxSearchLength = 2000;

	/**
	 * Reads the asset line by line and re-adds the newline that readLine strips, so line comments
	 * in the script do not swallow the lines after them. The result is evaluated in the current
	 * page; on IOException nothing is injected.
	 */
	public final void loadReadabilityScript() {
		try (InputStream inputStream = getAssets().open("readability/readability.js");
			 java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(inputStream))) {
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}

			String jsCode = sb.toString();
			webView.evaluateJavascript(jsCode, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * loaderText is assigned only in the textToSearch branch of onCreate, so this must be called
	 * only on that path. pageLoaded is set as soon as loading starts, not when it ends. A new
	 * SummaryTaskRunner replaces any earlier listener, and the RunnableDispatcher runs one second
	 * later through a Handler on the calling thread's looper.
	 */
	public final void loadSummaryUrl(String url) {
		webView.loadUrl(url);
		loaderText.setText("Looking for the best result...");
		showLoader();

		Log.d("onPageFinished", "onPageFinished: " + url);
		pageLoaded = true;

		articleListener = new SummaryTaskRunner(this, url );

		new Handler().postDelayed(new RunnableDispatcher(this, 1), 1000);
	}

	public final class JsBridge {
		@JavascriptInterface
		public void onArticleParsed(String articleContent) {
			Log.d("onArticleParsed", "onArticleParsed: " + articleContent);

			// Forward the parsed article to the current listener
			ArticleListener articleListener = ShareActivity.this.articleListener;
			if (articleListener != null) {
				articleListener.onUrlReady(articleContent);
			}
		}
	}

	public interface ShareListener {
	}

	/**
	 * Glide failures are printed, and the loader image is left as it was.
	 */
	public final void showLoader() {
		try {
			Glide.with(this)
					.load(R.raw.rocket)
					.into((ImageView) findViewById(R.id.imgLoader));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the loader text and image with the summarize error, clearing the image first.
	 */
	public final void showLoadError() {
		((TextView) findViewById(R.id.txtLoader)).setText(getString(R.string.error_summarize));
		((ImageView) findViewById(R.id.imgLoader)).setImageDrawable(null);
		((ImageView) findViewById(R.id.imgLoader)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.error_404));
	}

	@Override
	public final void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		boolean isPro = getSharedPreferences("is_pro", MODE_PRIVATE).getBoolean("is_pro", false);

		// Non-Pro users are redirected before any layout is set or any analytics event is logged.
		if(!isPro) {
			startActivity(new Intent(this, ProActivity.class));
			finish();
			return;
		}

		maxSearchLength = getSharedPreferences("max_text_length_search", MODE_PRIVATE).getInt("max_text_length_search", 2000);
		maxSummarizeLength = getSharedPreferences("max_text_length_summarize", MODE_PRIVATE).getInt("max_text_length_summarize", 2000);

		// Only text/plain shares are handled. A null text skips the layout but still logs the
		// event.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				if(sharedText != null) {

					setContentView(R.layout.activity_share);

					if(sharedText.startsWith("http")){
						showLoader();

						webView = findViewById(R.id.webView);
						WebSettings webSettings = webView.getSettings();
						webSettings.setJavaScriptEnabled(true);
						webSettings.setDomStorageEnabled(true);
						webSettings.setDatabaseEnabled(true);
						webSettings.setDatabaseEnabled(true);
						webSettings.setLoadWithOverviewMode(true);
						webSettings.setLoadsImagesAutomatically(false);

						webView.loadUrl(sharedText);
						webView.addJavascriptInterface(new JsBridge(), "Android");

						webView.setWebViewClient(new ShareWebViewClient(this));
					} else {
						// For text that is not a web link, the screen closes and a toast explains
						// why.
						this.finish();
						Toast.makeText(this, "Link is not valid.\nSummarize text available only for web pages", Toast.LENGTH_LONG).show();
					}
				}

				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
				firebaseAnalytics.logEvent("summarize_text", null);
			}
		} else if(intent.hasExtra("textToSearch")) {
			setContentView(R.layout.activity_share);

			try {
				Glide.with(this)
						.load(R.raw.search)
						.into((ImageView) findViewById(R.id.imgLoader));
			} catch (Exception e) {
				e.printStackTrace();
			}
			loaderText = findViewById(R.id.txtLoader);
			loaderText.setText("Searching...");
			((Button)findViewById(R.id.btnCancel)).setOnClickListener(new ShareClickListener(this, 1));

			String textToSearch = intent.getStringExtra("textToSearch");

			webView = findViewById(R.id.webView);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setDatabaseEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setLoadsImagesAutomatically(false);
			webView.addJavascriptInterface(new JsBridge(), "Android");

			webView.setWebViewClient(new ShareDelayedWebClient(this));

			// The phrase is URL-encoded, so "a b" becomes "a%20b" in the query.
			webView.loadUrl("https://www.google.com/search?q=" + Uri.encode(textToSearch));

			FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
			firebaseAnalytics.logEvent("search_google", null);
		} else {
			startActivity(new Intent(this, AssistantActivity.class));
			finish();
			return;
		}

		// A share that gave no text set no layout: there is nothing to summarise.
		if (findViewById(R.id.close) == null) {
			finish();
			return;
		}
		findViewById(R.id.close).setOnClickListener(new FinishClickListener(this, 1));
	}
}
