/*
 * Turns an incoming share or search request into a page loaded in a WebView whose text is
 * extracted by script running in the page. onCreate sends non-pro users to ProActivity and reads
 * both text-length limits from preferences. It then branches: an http link shared as text/plain
 * loads under SummarizeWebViewClient, a "textToSearch" extra loads a Google results page under
 * SearchWebViewClient, and any other intent forwards to AssistantActivity. Both WebView branches
 * register ArticleJsBridge as "Android", which hands parsed JSON to whatever ArticleReadyCallback
 * articleCallback holds at that moment. The clients and loadArticle swap that callback and set
 * pageLoaded.
 */
package com.dralador.basegpt.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.ShareCloseListener;
import app.listeners.ShareLinkCallback;
import app.chat.speech.MultiTaskRunnable;
import app.chat.speech.ViewClickListener;
import app.callbacks.AppUtils;

import com.bumptech.glide.Glide;
import com.dralador.talkgpt.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import androidx.core.content.ContextCompat;

public class ShareActivity extends Activity {
    /**
     * pageLoaded is shared with SummarizeWebViewClient. Once it is true, later page completions
     * neither inject readability nor replace the callback, and loadArticle sets it as well.
     */
    public boolean pageLoaded = false, articleParsed = false;
    /**
     * These are static, so every instance sees the values read by the latest onCreate. 2000
     * applies until then and whenever nothing is stored.
     */
    public static int maxTextLengthSummarize = 2000, maxTextLengthSearch = 2000;
    public int retryCount = 0;
    /**
     * This callback is swapped as the flow moves on. The bridge reads it on each call, so parsed
     * JSON goes to whichever callback was set last.
     */
    public ArticleReadyCallback articleCallback;
    public WebView webView;
    public String[] pendingArgs;
    public TextView loaderText;

    /**
     * Injects the bundled readability script into the page currently shown in webView and ignores
     * the result. On an IOException nothing is injected and the error is only logged.
     */
    public final void loadReadability() {
        try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("readability/readability.js")))) {
            StringBuilder js = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) js.append(line).append('\n');

            webView.evaluateJavascript(js.toString(), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates the existing webView to a new URL and shows the rocket loader. The next parsed
     * article is routed to a ShareLinkCallback for that URL, and a MultiTaskRunnable follows one
     * second later.
     */
    public final void loadArticle(String url) {
        webView.loadUrl(url);
        loaderText.setText("Looking for the best result...");
        showLoader();
        Log.d("onPageFinished", "onPageFinished: " + url);
        // Setting this here keeps SummarizeWebViewClient from injecting readability again or
        // replacing the ShareLinkCallback when this page finishes.
        pageLoaded = true;
        articleCallback = new ShareLinkCallback(this, url);
        new Handler().postDelayed(new MultiTaskRunnable(this, 1), 1000);
    }

    /**
     * Any exception from Glide is only logged, so a missing loader animation does not interrupt
     * the flow.
     */
    public final void showLoader() {
        try {
            Glide.with(this).load(R.raw.rocket).into((ImageView) findViewById(R.id.imgLoader));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the loader with the summarize error text and a 404 image, clearing the drawable
     * before the error image is set.
     */
    public final void showErrorPage() {
        ((TextView) findViewById(R.id.txtLoader)).setText(this.getString(R.string.error_summarize));
        ((ImageView) findViewById(R.id.imgLoader)).setImageDrawable(null);
        ((ImageView) findViewById(R.id.imgLoader)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.error_404));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Non-pro users are redirected, and this activity ends before any layout, preference read
        // or analytics call.
        if (!AppUtils.isPro(this)) {
            startActivity(new Intent(this, ProActivity.class));
            finish();
            return;
        }
        // Each limit lives in its own preferences file, named like its key.
        maxTextLengthSearch = getSharedPreferences("max_text_length_search", MODE_PRIVATE).getInt("max_text_length_search", 2000);
        maxTextLengthSummarize = getSharedPreferences("max_text_length_summarize", MODE_PRIVATE).getInt("max_text_length_summarize", 2000);
        // Only ACTION_SEND with a declared MIME type enters here. A send of another type sets no
        // layout and is finished by the close-button check below.
        if (Intent.ACTION_SEND.equals(action) && type != null) {

            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    setContentView(R.layout.activity_share);
                    // The prefix check accepts both http and https links; any other text is
                    // rejected.
                    if (sharedText.startsWith("http")) {
                        showLoader();
                        webView = findViewById(R.id.webView);
                        android.webkit.WebSettings settings = webView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setDatabaseEnabled(true);
                        settings.setDatabaseEnabled(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setLoadsImagesAutomatically(false);
                        webView.loadUrl(sharedText);
                        // Page script reaches the bridge as Android.onArticleParsed.
                        webView.addJavascriptInterface(new ArticleJsBridge(), "Android");
                        webView.setWebViewClient(new SummarizeWebViewClient(this));
                    } else {
                        this.finish();
                        // The activity finishes, and a toast explains that only web-page links can
                        // be summarized.
                        Toast.makeText(this, "Link is not valid.\nSummarize text available only for web pages", Toast.LENGTH_LONG).show();
                    }

                }

                // Logged for every text/plain share, including one with no text or with a
                // non-link.
                FirebaseAnalytics.getInstance(this).logEvent("summarize_text", null);
            }
        } else if (intent.hasExtra("textToSearch")) {
            setContentView(R.layout.activity_share);
            try {
                Glide.with(this).load(R.raw.search).into((ImageView) findViewById(R.id.imgLoader));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // loadArticle later updates this text view, so it is assigned before the search page
            // loads.
            loaderText = (TextView) findViewById(R.id.txtLoader);
            loaderText.setText("Searching...");
            ((Button) findViewById(R.id.btnCancel)).setOnClickListener(new ShareCloseListener(this));
            String query = intent.getStringExtra("textToSearch");
            webView = findViewById(R.id.webView);
            android.webkit.WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            settings.setDatabaseEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.addJavascriptInterface(new ArticleJsBridge(), "Android");
            webView.setWebViewClient(new SearchWebViewClient(this));
            // Uri.encode percent-escapes the query so it survives in the q parameter; for example,
            // "best pizza" becomes "best%20pizza".
            webView.loadUrl("https://www.google.com/search?q=" + Uri.encode(query));
            FirebaseAnalytics.getInstance(this).logEvent("search_google", null);
        } else {
            Class assistantClass = null;
            try {
                // The assistant screen is resolved at run time by name under the application
                // package. If the class is absent, the error is logged and this activity still
                // finishes.
                assistantClass = Class.forName(getApplicationContext().getPackageName() + ".activities.AssistantActivity");
                Intent assistantIntent = new Intent(getApplicationContext(), assistantClass);
                startActivity(assistantIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
            return;
        }
        // A share that gave no text set no layout: there is nothing to summarise.
        if (findViewById(R.id.close) == null) {
            finish();
            return;
        }
        findViewById(R.id.close).setOnClickListener(new ViewClickListener(this, 1));

    }

    public final class ArticleJsBridge {
        @JavascriptInterface
        public void onArticleParsed(String json) {
            Log.d("onArticleParsed", "onArticleParsed: " + json);
            // The field is read once into a local, so a callback swapped in between the null check
            // and the call cannot cause a null dereference.
            ArticleReadyCallback callback = ShareActivity.this.articleCallback;
            if (callback != null) callback.onArticleReady(json);
        }
    }

    public interface ShareListener {
    }

    /**
     * Receives the JSON string that page script passes to onArticleParsed.
     */
    public interface ArticleReadyCallback {
        void onArticleReady(String json);
    }
}
