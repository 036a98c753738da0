package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dralador.talkgpt.activities.ShareActivity;
import com.dralador.basegpt.model.Article;
import com.dralador.basegpt.model.SearchResult;

import java.util.Objects;

import app.cache.CacheManager;
import app.callbacks.ArticleCache;
import app.callbacks.TaskCallback;
import app.chat.speech.ActionRunnable;
import app.chat.speech.ResultRunnable2;
import app.json.JsonParseException;
import app.json.JsonParser;
import app.ui.SearchCallback;








/**
 * Serves two owners. onUrlReady needs a ShareActivity owner and the shared URL as text. apply
 * needs a MessageStreamManager owner and an event name as text.
 */
public final class SummaryTaskRunner implements ShareActivity.ArticleListener {
    public final Object owner;
    public final String text;

    public SummaryTaskRunner(Object obj, String str) {
        this.owner = obj;
        this.text = str;
    }

    @Override
    public final void onUrlReady(String str) {
        ShareActivity shareActivity = (ShareActivity) this.owner;
        String str2 = this.text;
        boolean z = false;
        int i = ShareActivity.maxSummarizeLength;
        shareActivity.getClass();
        try {
            // A result counts as readable only if the URL names none of the listed video or social
            // sites and the result is longer than 200 characters.
            if (!str2.contains("youtube") && !str2.contains("youtu.be") && !str2.contains("facebook") && !str2.contains("twitter") && !str2.contains("instagram") && !str2.contains("play.google") && str.length() > 200) {
                z = true;
            }
            if (z) {
                Article article = (Article) new JsonParser().fromJson(str, Article.class);
                String str3 = article.content;
                int i2 = ShareActivity.maxSearchLength;
                // Content is trimmed to maxSearchLength characters before it is copied into the
                // search result.
                article.content = str3.length() > i2 ? str3.substring(0, i2) : str3;
                SearchResult searchResult = new SearchResult();
                searchResult.content = article.content;
                searchResult.title = article.title;
                searchResult.url = str2;
                searchResult.lang = article.lang;
                if (CacheManager.instance == null) {
                    CacheManager.instance = new CacheManager();
                }
                // Like the basegpt search: the result reaches the waiting search panel 1500 ms later.
                ArticleCache.Listener cacheListener = CacheManager.instance.listener;
                if (cacheListener != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new ResultRunnable2(cacheListener, searchResult, ((SearchCallback) cacheListener).host, 2), 1500L);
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
