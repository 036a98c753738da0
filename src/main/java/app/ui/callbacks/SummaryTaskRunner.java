/*
 * Decides what to do with the page text extracted for a shared URL. A readable page becomes a
 * SearchResult, which is delivered after 1500 ms to the listener held by the CacheManager
 * singleton, and the ShareActivity finishes. For an unreadable page, ActionRunnable kind 2 runs if
 * pending URLs remain; otherwise the activity finishes with a toast. A JSON parse failure prints
 * the stack trace and calls showLoadError.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dralador.talkgpt.activities.ShareActivity;
import com.dralador.basegpt.model.Article;
import com.dralador.basegpt.model.SearchResult;

import app.cache.CacheManager;
import app.callbacks.ArticleCache;
import app.chat.speech.ActionRunnable;
import app.chat.speech.UiResultRunnable;
import app.json.JsonParseException;
import app.json.JsonParser;
import app.ui.SearchCallback;

/**
 * onUrlReady needs a ShareActivity owner and the shared URL.
 */
public final class SummaryTaskRunner implements ShareActivity.ArticleListener {
    public final Object owner;
    public final String url;

    public SummaryTaskRunner(Object owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onUrlReady(String json) {
        ShareActivity shareActivity = (ShareActivity) this.owner;
        String url = this.url;
        boolean readable = false;
        try {
            // A page counts as readable only when the URL contains none of the listed video,
            // social or store substrings and the JSON is longer than 200 characters; a
            // 150-character result is rejected even for a plain article URL.
            if (!url.contains("youtube") && !url.contains("youtu.be") && !url.contains("facebook") && !url.contains("twitter") && !url.contains("instagram") && !url.contains("play.google") && json.length() > 200) {
                readable = true;
            }
            if (readable) {
                Article article = new JsonParser().fromJson(json, Article.class);
                String content = article.content;
                int maxLength = ShareActivity.maxSearchLength;
                // Content is cut to maxSearchLength, a separate limit from the maxSummarizeLength
                // used by ShareArticleClickListener.
                article.content = content.length() > maxLength ? content.substring(0, maxLength) : content;
                SearchResult searchResult = new SearchResult();
                searchResult.content = article.content;
                searchResult.title = article.title;
                searchResult.url = url;
                searchResult.lang = article.lang;
                if (CacheManager.instance == null) {
                    CacheManager.instance = new CacheManager();
                }
                // Like the basegpt search: the result reaches the waiting search panel 1500 ms later.
                ArticleCache.Listener cacheListener = CacheManager.instance.listener;
                // With no listener registered the result is dropped, but the activity still
                // finishes. The listener must also be a SearchCallback, because its host is passed
                // to UiResultRunnable with kind 2.
                if (cacheListener != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new UiResultRunnable(cacheListener, searchResult, ((SearchCallback) cacheListener).host, 2), 1500L);
                }
                shareActivity.finish();
            } else if (shareActivity.pendingUrls.length > shareActivity.retryCount) {
                shareActivity.runOnUiThread(new ActionRunnable(shareActivity, 2));
            } else {
                shareActivity.finish();
                Toast.makeText(shareActivity, "No readable text found", 1).show();
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            shareActivity.showLoadError();
        }
    }

}
