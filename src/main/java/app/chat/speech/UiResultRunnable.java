/*
 * Runnable for three async results, chosen by kind: kind 0 loads an image into the shared
 * StylePanel, kind 1 appends a page of community gallery items decoded from JSON, and any other
 * kind applies a search result by sending or translating a prompt built from it, then shows the
 * result's title as a link in the search panel. Both constructors fill the same fields, and the
 * three-argument one fixes kind 1.
 */
package app.chat.speech;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.quatevik.CommunityPageListener;
import app.quatevik.GalleryAdapter;
import app.quatevik.GalleryListType;
import app.quatevik.StylePanel;
import app.callbacks.HostContext;
import app.prompt.RemoteScriptConfig;
import app.ui.OnOpenUrlClick;
import app.ui.SearchCallback;
import app.ui.SearchPanel;
import app.ui.ShareResultHandler;
import com.dralador.basegpt.model.GalleryModel;
import com.dralador.basegpt.model.SearchResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

public final class UiResultRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object argument;

    /**
     * The second argument is stored in argument and the third in extra.
     */
    public UiResultRunnable(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ChatScreen chatScreen = (ChatScreen) this.target;
                String imageUrl = (String) this.argument;
                // The extra value is passed straight to StylePanel.loadImage as its third
                // argument.
                String delay = (String) this.extra;
                Objects.requireNonNull(chatScreen);
                StylePanel.getInstance().loadImage(chatScreen.ui, imageUrl, delay);
                return;

            case 1:
                CommunityPageListener pageListener = (CommunityPageListener) this.target;
                Exception error = (Exception) this.extra;
                String json = (String) this.argument;
                Objects.requireNonNull(pageListener);

                // When an exception is present, a toast is shown and loading is cleared; page stays
                // unchanged.
                if (error != null) {
                    Toast.makeText(pageListener.activity, "An error occurred. Please try again", Toast.LENGTH_SHORT).show();
                    pageListener.activity.loading = false;
                    return;
                }

                // GalleryListType supplies the generic type so Gson builds an ArrayList of
                // GalleryModel; a null or empty JSON string gives null, which is handled below.
                ArrayList<GalleryModel> list = new Gson().fromJson(json, new GalleryListType().getType());

                // A null or empty page also clears loading and leaves page unchanged, so the same page
                // can be requested again.
                if (list == null || list.size() <= 0) {
                    Toast.makeText(pageListener.activity, "No more images", Toast.LENGTH_SHORT).show();
                    pageListener.activity.loading = false;
                    return;
                }

                GalleryAdapter adapter = pageListener.activity.communityAdapter;
                adapter.models.size();
                ArrayList<GalleryModel> models = adapter.models;
                // The first page replaces an empty model list and later pages are appended: 20
                // items plus a page of 10 gives 30.
                if (models == null || models.size() <= 0) {
                    adapter.models = list;
                } else {
                    adapter.models.addAll(list);
                }

                // notifyDataSetChanged redraws the whole list rather than just the new range.
                adapter.notifyDataSetChanged();
                // page advances only after a page succeeds, for example page 2 becomes 3.
                pageListener.activity.loading = false;
                pageListener.activity.page++;
                return;

            default:
                SearchCallback callback = (SearchCallback) this.target;
                SearchResult searchResult = (SearchResult) this.argument;
                HostContext hostContext = (HostContext) this.extra;
                Objects.requireNonNull(callback);
                String language = searchResult.lang;
                // A null lang becomes "" so the contains checks below cannot throw; with
                // translation enabled an empty lang counts as non-English.
                if (language == null) {
                    searchResult.lang = "";
                }

                if (callback.panel.translateEnabled && !searchResult.lang.contains("en")) {
                    // The query and content are joined as "query:\ncontent" and translated to
                    // English, and ShareResultHandler gets the result for the callback;
                    // ChatScreen.instance must be set before this runs.
                    ChatScreen.instance.translate(callback.panel.queryText + ":\n" + searchResult.content, searchResult.lang, "en", new ShareResultHandler(callback));
                } else {
                    // When lang lacks speechLang, the shared askGooglePrefix is reset to its
                    // default, and the reset stays on the singleton for later prompts.
                    if (!searchResult.lang.contains(RemoteScriptConfig.getInstance().speechLang)) {
                        RemoteScriptConfig.getInstance().askGooglePrefix = RemoteScriptConfig.getInstance().defaultAskGooglePrefix;
                    }

                    // For query "weather" the prompt reads "weather. " followed by the prefix and
                    // then the content.
                    ChatScreen.instance.sendPrompt(callback.panel.queryText + ". " + RemoteScriptConfig.getInstance().askGooglePrefix + searchResult.content, true);
                }

                // The panel switches from its active layout to the result bar in both branches,
                // and tapping the title opens url through OnOpenUrlClick.
                SearchPanel searchPanel = callback.panel;
                Activity activity = hostContext.activity;
                String url = searchResult.url;
                String title = searchResult.title;
                searchPanel.layoutActive.setVisibility(View.GONE);
                searchPanel.layoutBar.setVisibility(View.VISIBLE);
                searchPanel.statusText.setText(title);
                searchPanel.statusText.setOnClickListener(new OnOpenUrlClick(url, activity));
                return;
        }
    }

    /**
     * Builds kind 1 with the exception in extra and the response string in argument.
     */
    public UiResultRunnable(CommunityPageListener pageListener, Exception error, String json) {
        this.kind = 1;
        this.target = pageListener;
        this.extra = error;
        this.argument = json;
    }
}
