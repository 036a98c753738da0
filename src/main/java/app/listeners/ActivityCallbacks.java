/*
 * Acts as the callback for two different owners. As an ArticleReadyCallback the owner must be a
 * SummarizeWebViewClient, and the article JSON is forwarded to its activity's UI thread. As a
 * Callback the owner must be an ImageGeneratorActivity, and the JSON is parsed into art styles.
 * The parsed styles get a built-in original entry added in front and are bound to the activity's
 * style list through a new adapter.
 */
package app.listeners;

import android.app.Activity;

import com.dralador.basegpt.activities.ShareActivity;
import com.dralador.basegpt.activities.SummarizeWebViewClient;
import com.dralador.basegpt.images.ImageGeneratorActivity;
import com.dralador.basegpt.model.ArtStyles;

import app.quatevik.QuateVikAdapter;
import app.callbacks.Callback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public final class ActivityCallbacks implements ShareActivity.ArticleReadyCallback, Callback {
    /**
     * Each callback method casts this to a different type, so one instance can fill only one of
     * the two roles.
     */
    public final Object owner;

    public ActivityCallbacks(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onArticleReady(String rawJson) {
        SummarizeWebViewClient host = (SummarizeWebViewClient) owner;
        Activity activity = host.activity;
        // Parsing and view updates are handed to the UI thread through kind 0 of
        // ArticleShownRunnable.
        activity.runOnUiThread(new ArticleShownRunnable(activity, rawJson, 0));
    }

    @Override
    public void onResult(String rawJson) {
        onStylesLoaded(rawJson);
    }

    public void onStylesLoaded(String rawJson) {
        ImageGeneratorActivity self = (ImageGeneratorActivity) owner;

        Gson parser = new Gson();
        ArtStyles.QuateVik[] parsed = parser.fromJson(rawJson, ArtStyles.QuateVik[].class);

        // Copied into a new ArrayList because Arrays.asList returns a fixed-size list, on which
        // the add at index 0 below would throw. Three parsed styles become a list of four.
        self.artStyles = new ArrayList<>(Arrays.asList(parsed));
        // The unstyled option always comes first
        ArtStyles.QuateVik defaultStyle = new ArtStyles.QuateVik();
        defaultStyle.setStyle("Original");
        defaultStyle.setList(new ArrayList<>());
        defaultStyle.setImageSampleUrl("https://assets.example/app-images/original.png");
        self.artStyles.add(0, defaultStyle);

        // The adapter is rebuilt on each load, so a second response replaces the whole list
        // instead of adding to it.
        self.styleAdapter = new QuateVikAdapter(self, self.styleList, self.artStyles);
        self.styleList.setAdapter(self.styleAdapter);
    }
}
