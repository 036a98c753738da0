/*
 * Sends a shared article to AssistantActivity for summarizing. The content is truncated to
 * ShareActivity.maxSummarizeLength and serialized with JsonParser into the "sharedTextToSummarize"
 * extra, then ShareActivity finishes. Empty content shows a toast instead and keeps the activity
 * open.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dralador.talkgpt.activities.AssistantActivity;
import com.dralador.talkgpt.activities.ShareActivity;
import com.dralador.basegpt.model.Article;

import app.json.JsonParser;

public final class ShareArticleClickListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final Article article;

    public ShareArticleClickListener(ShareActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        ShareActivity shareActivity = this.activity;
        Article article = this.article;
        String content = article.content;
        // Truncation happens before the emptiness check and is written back into the Article, so
        // the JSON carries at most maxSummarizeLength characters; with a limit of 100, a
        // 250-character text keeps its first 100.
        String trimmed = content.length() > ShareActivity.maxSummarizeLength ? content.substring(0, ShareActivity.maxSummarizeLength) : content;
        article.content = trimmed;
        if (trimmed.length() > 0) {
            Intent intent = new Intent(shareActivity, AssistantActivity.class);
            intent.putExtra("sharedTextToSummarize", new JsonParser().toJson(article));
            shareActivity.startActivity(intent);
            shareActivity.finish();
            return;
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(shareActivity, "Text is empty", 1).show();
    }
}
