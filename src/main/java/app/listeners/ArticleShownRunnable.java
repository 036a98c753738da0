/*
 * Shows a fetched article on a ShareActivity, and ActivityCallbacks posts it to the UI thread. For
 * kind 0 it parses the article JSON and shows the title with a word count, then the full text. It
 * hides the loader and the web view, shows the summarize button wired to a
 * TranslateAndShareClickListener, and makes the main layout fill its parent. Any exception along
 * the way leads to the activity's error page instead. Other kinds do nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.speech.TranslateAndShareClickListener;
import com.dralador.basegpt.activities.ShareActivity;
import com.dralador.basegpt.model.Article;
import com.dralador.talkgpt.R;

import com.google.gson.Gson;

public final class ArticleShownRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Holds the raw article JSON string for kind 0.
     */
    public final Object extra;

    public ArticleShownRunnable(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ShareActivity activity = (ShareActivity) target;
                String response = (String) extra;

                try {
                    Gson parser = new Gson();
                    Article article = parser.fromJson(response, Article.class);
                    TextView titleTextView = (TextView) activity.findViewById(R.id.title);
                    String title = article.title;
                    String content = article.content;
                    // Counts runs of non-whitespace. "one  two\nthree" splits into three parts and
                    // gives " (3 words)", but leading whitespace adds an empty first part to the
                    // count.
                    int numWords = content.split("\\s+").length;
                    String msg = " (" + numWords + " words)";
                    titleTextView.setText(title + msg);
                    TextView contentTextView = (TextView) activity.findViewById(com.dralador.talkgpt.R.id.content);
                    contentTextView.setText(content);
                    View loader = activity.findViewById(com.dralador.talkgpt.R.id.lnrLoader);
                    loader.setVisibility(View.GONE);
                    View summarizeBtn = activity.findViewById(com.dralador.talkgpt.R.id.btn_summarize);
                    summarizeBtn.setVisibility(View.VISIBLE);
                    View btn = activity.findViewById(com.dralador.talkgpt.R.id.btn_summarize);
                    // Kind 1 of TranslateAndShareClickListener gets the already parsed article, so
                    // summarizing starts from this text.
                    btn.setOnClickListener(new TranslateAndShareClickListener(activity, article, 1));
                    RelativeLayout rltMain = (RelativeLayout) activity.findViewById(com.dralador.talkgpt.R.id.rltMain);
                    // -1 equals MATCH_PARENT, so the main layout fills its parent in both
                    // directions.
                    rltMain.getLayoutParams().height = -1;
                    rltMain.getLayoutParams().width = -1;
                    activity.webView.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    activity.showErrorPage();
                }
                break;
        }
    }
}
