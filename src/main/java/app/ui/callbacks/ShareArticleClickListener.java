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

    public ShareArticleClickListener(ShareActivity shareActivity, Article article2) {
        this.activity = shareActivity;
        this.article = article2;
    }

    @Override
    public final void onClick(View view) {
        ShareActivity shareActivity = this.activity;
        Article article2 = this.article;
        int i = ShareActivity.maxSummarizeLength;
        shareActivity.getClass();
        String str = article2.content;
        // Content is cut to maxSummarizeLength characters and written back into the article before
        // serializing.
        String substring = str.length() > ShareActivity.maxSummarizeLength ? str.substring(0, ShareActivity.maxSummarizeLength) : str;
        article2.content = substring;
        // Empty content shows a toast and keeps the share screen open. Otherwise the article JSON
        // goes to AssistantActivity and this screen closes.
        if (substring.length() > 0) {
            Intent intent = new Intent(shareActivity, AssistantActivity.class);
            intent.putExtra("sharedTextToSummarize", new JsonParser().toJson(article2));
            shareActivity.startActivity(intent);
            shareActivity.finish();
            return;
        }
        Toast.makeText(shareActivity, "Text is empty", 1).show();
    }
}
