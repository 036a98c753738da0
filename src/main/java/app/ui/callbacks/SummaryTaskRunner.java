package app.ui.callbacks;

import android.widget.Toast;

import com.dralador.talkgpt.activities.ShareActivity;
import com.dralador.talkgpt.model.Article;
import com.dralador.talkgpt.model.SearchResult;

import java.util.Objects;

import app.cache.CacheManager;
import app.callbacks.TaskCallback;
import app.chat.speech.ActionRunnable;
import app.json.JsonParseException;
import app.json.JsonParser;

import campaign.CampaignContent;

import config.LimitConfig;

import filters.ResultFilter;

import logging.ErrorLogger;

import messaging.AudioPlayerHolder;
import messaging.LimitCounters;
import messaging.LimitStore;
import messaging.MessageStreamManager;

import rx.Stream;
import rx.functions.Mapper;
import rx.single.ErrorFallback;
import rx.single.ErrorPeek;
import rx.single.FalseValue;
import rx.stream.FallbackStream;
import rx.stream.FilterStream;
import rx.stream.FlatMapStream;
import rx.stream.PeekStream;
import rx.stream.ToSingleStream;
import rx.util.FunctionUtils;

import tracking.LimitRecorder;

/**
 * Serves two owners. onUrlReady needs a ShareActivity owner and the shared URL as text. apply
 * needs a MessageStreamManager owner and an event name as text.
 */
public final class SummaryTaskRunner implements ShareActivity.ArticleListener, Mapper {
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
                Objects.requireNonNull(CacheManager.instance);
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

    // Foreground events pass through the limit check unless the content is exempt
    @Override
    public final Object apply(Object obj) {
        MessageStreamManager manager = (MessageStreamManager) this.owner;
        String str = this.text;
        CampaignContent content = (CampaignContent) obj;
        manager.getClass();
        // Exempt content, and every event other than ON_FOREGROUND, passes straight through as a
        // one-item stream.
        if (content.isExempt() || !str.equals("ON_FOREGROUND")) {
            return Stream.of(content);
        }
        LimitStore limitStore = manager.limitStore;
        LimitConfig limitConfig = manager.limitConfig;
        Stream loaded = limitStore.load();
        Stream defaults = Stream.of(LimitCounters.defaultInstance());
        // Stored counters are loaded, with the default counters supplied as the fallback stream.
        FallbackStream withDefaults = new FallbackStream<>(loaded, defaults);
        FlatMapStream mapped = new FlatMapStream<>(withDefaults, new AudioPlayerHolder(limitStore, limitConfig));
        PeekStream peeked = new PeekStream<>(mapped, new LimitRecorder(limitStore, limitConfig));
        ToSingleStream single = new ToSingleStream<>(peeked);
        // Errors are logged first and then replaced by a false value, so a failing limit check
        // yields false instead of an error.
        ErrorPeek logged = new ErrorPeek<>(single, ErrorLogger.INSTANCE);
        Objects.requireNonNull(Boolean.FALSE, "value is null");
        FalseValue falseValue = new FalseValue<>();
        FunctionUtils.ConstantFunction fallbackFunction = new FunctionUtils.ConstantFunction<>(falseValue);
        ErrorFallback recovered = new ErrorFallback<>(logged, fallbackFunction);
        // Only results that pass ResultFilter go on to the TaskCallback bound to this content. A
        // rejected result emits nothing.
        FilterStream filtered = new FilterStream<>(recovered, ResultFilter.INSTANCE);
        return new FlatMapStream<>(filtered, new TaskCallback(content));
    }
}
