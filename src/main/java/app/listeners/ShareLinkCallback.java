/*
 * Decides what to do with article JSON extracted from a shared link. When the link is not a listed
 * video or social site and the JSON is long enough, it parses the article and trims its text to
 * the search limit. It then sends the article as a SearchResult to the listener held by
 * ArticleCache after a delay and closes the activity. Otherwise it tries the next pending
 * candidate, or closes with a toast when none remain.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.callbacks.ArticleCache;
import app.chat.speech.UiResultRunnable;
import app.ui.SearchCallback;
import com.dralador.basegpt.activities.ShareActivity;
import com.dralador.basegpt.model.Article;
import com.dralador.basegpt.model.SearchResult;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class ShareLinkCallback implements ShareActivity.ArticleReadyCallback {
    public final ShareActivity activity;
    public final String url;

    public ShareLinkCallback(ShareActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onArticleReady(String rawJsonData) {
        ShareActivity self = this.activity;
        String articleUrl = this.url;

        try {
            // Video and social links are skipped, as is too little extracted text
            boolean shouldExtract = !articleUrl.contains("youtube")
                    && !articleUrl.contains("youtu.be")
                    && !articleUrl.contains("facebook")
                    && !articleUrl.contains("twitter")
                    && !articleUrl.contains("instagram")
                    && !articleUrl.contains("play.google")
                    && rawJsonData.length() > 200;

            if (shouldExtract) {
                Gson parser = new Gson();
                Article parsed = parser.fromJson(rawJsonData, Article.class);

                String body = parsed.content;
                int searchLimit = ShareActivity.maxTextLengthSearch;
                // If the limit were 1000, a 2500-character body would keep its first 1000
                // characters.
                if (body.length() > searchLimit) {
                    body = body.substring(0, searchLimit);
                }
                parsed.content = body;

                SearchResult searchHit = new SearchResult();
                searchHit.content = parsed.content;
                searchHit.title = parsed.title;
                searchHit.url = articleUrl;
                searchHit.lang = parsed.lang;

                // Creates the shared cache on first use, so the listener lookup below never
                // dereferences null.
                if (ArticleCache.instance == null) {
                    ArticleCache.instance = new ArticleCache();
                }
                ArticleCache.Listener cacheListener = ArticleCache.instance.listener;
                if (cacheListener != null) {
                    // Posted to the main looper with a 1500 ms delay, so delivery comes after this
                    // activity is told to finish. Kind 2 of UiResultRunnable passes the search hit
                    // to the listener's host.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new UiResultRunnable((SearchCallback) cacheListener, searchHit,
                                    ((SearchCallback) cacheListener).host, 2), 1500L);
                }
                self.finish();
                return;
            }

            // Candidates remain while retryCount is below the array length.
            if (self.pendingArgs.length > self.retryCount) {
                self.runOnUiThread(new RunnableDispatcher(self, 0));
            } else {
                self.finish();
                Toast.makeText(self, "No readable text found", Toast.LENGTH_LONG).show();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            self.showErrorPage();
        }
    }
}
